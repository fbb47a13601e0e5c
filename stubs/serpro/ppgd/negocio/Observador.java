package serpro.ppgd.negocio;

/**
 * Small working replacement of the framework's observer class, which cannot be had here: it is
 * told of each change of what it observes.
 */
public abstract class Observador {

  public abstract void notifica(Object observado, String nomePropriedade, Object valorAntigo, Object valorNovo);
}
