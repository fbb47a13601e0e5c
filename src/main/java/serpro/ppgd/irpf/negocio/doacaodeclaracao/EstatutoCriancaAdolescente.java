package serpro.ppgd.irpf.negocio.doacaodeclaracao;

import serpro.ppgd.negocio.Valor;

/**
 * A donation to a fund of the Child and Adolescent Statute (ECA).
 */
public class EstatutoCriancaAdolescente {
  private Valor valor = new Valor();

  public Valor getValor() {
    return valor;
  }
}
