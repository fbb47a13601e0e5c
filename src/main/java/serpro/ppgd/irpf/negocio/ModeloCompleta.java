package serpro.ppgd.irpf.negocio;

import serpro.ppgd.negocio.Valor;

/**
 * The complete model of the declaration: the tax that the incentive limits are computed from.
 */
public class ModeloCompleta {
  private Valor imposto = new Valor();

  public Valor getImposto() {
    return imposto;
  }
}
