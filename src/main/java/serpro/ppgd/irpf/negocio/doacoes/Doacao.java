package serpro.ppgd.irpf.negocio.doacoes;

import serpro.ppgd.negocio.Valor;

/**
 * A donation: its code (40 to 47), the value paid and its non-deductible part.
 */
public class Doacao {
  private String codigo;
  private Valor valorPago = new Valor();
  private Valor parcelaNaoDedutivel = new Valor();

  public Doacao(String codigo) {
    this.codigo = codigo;
  }

  public String getCodigo() {
    return codigo;
  }

  public Valor getValorPago() {
    return valorPago;
  }

  public Valor getParcelaNaoDedutivel() {
    return parcelaNaoDedutivel;
  }
}
