package serpro.ppgd.irpf.negocio.doacaodeclaracao;

import serpro.ppgd.negocio.Valor;

/**
 * A donation to a fund of the Elderly Statute (Idoso).
 */
public class EstatutoIdoso {
  private Valor valor = new Valor();

  public Valor getValor() {
    return valor;
  }
}
