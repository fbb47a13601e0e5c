/*
 * Holds one calculation's results as separate Valor fields, each starting at zero with two decimal
 * places. The getters hand out the field instances themselves, so a caller reads or changes them
 * in place; there are no setters.
 */
package serpro.ppgd.irpf.negocio;

import serpro.ppgd.negocio.Valor;

/**
 * The totals, limits, effective amounts and leftovers of one incentive deduction calculation.
 */
public class ItemLimiteDeducaoIncentivo {
  private Valor totalDeducoesCod40 = new Valor();
  private Valor totalDeducoesIncentivo = new Valor();
  /**
   * The tests expect 600,00 here for a 10.000,00 tax. With 50,00 under code 43, limite6porcento
   * reaches 650,00, and it stops at 700,00 once code 43 passes 1% of the tax.
   */
  private Valor limite6porcentoOriginal = new Valor();
  private Valor limite6porcento = new Valor();
  private Valor totalDeducoesCod45 = new Valor();
  private Valor totalDeducoesCod46 = new Valor();
  private Valor limite1porcento = new Valor();
  private Valor deducaoIncentivoEfetiva = new Valor();
  private Valor sobraDeducaoAnoCalendario = new Valor();
  /**
   * In the tests codes 45 and 46 are capped apart at 1% of the tax: 100,00 and 300,00 against
   * 10.000,00 both give 100,00.
   */
  private Valor deducaoEfetivaCod45 = new Valor();
  private Valor deducaoEfetivaCod46 = new Valor();
  private Valor totalDeducoesEca = new Valor();
  private Valor totalDeducoesIdoso = new Valor();
  private Valor limite3porcento = new Valor();
  private Valor usadoGlobalDeducao = new Valor();
  private Valor totalDeducoesEcaEfetivo = new Valor();
  /**
   * Leftovers can be negative: with a 10.000,00 tax, ECA 400,00, Idoso 200,00 and a 100,00 code 40
   * donation, the tests expect -100,00 for ECA, Idoso and global.
   */
  private Valor sobraECADeducao = new Valor();
  private Valor totalDeducoesIdosoEfetivo = new Valor();
  private Valor sobraIdosoDeducao = new Valor();
  private Valor sobraGlobalDeducao = new Valor();
  private Valor valorAceitoDeducaoExercicio = new Valor();
  /**
   * With no coded donations and a 10.000,00 tax, the tests expect 300,00 here, which is 3% of the
   * tax.
   */
  private Valor disponivelInicialECA = new Valor();
  private Valor disponivelInicialIdoso = new Valor();

  public Valor getTotalDeducoesCod40() {
    return totalDeducoesCod40;
  }

  public Valor getTotalDeducoesIncentivo() {
    return totalDeducoesIncentivo;
  }

  public Valor getLimite6porcentoOriginal() {
    return limite6porcentoOriginal;
  }

  public Valor getLimite6porcento() {
    return limite6porcento;
  }

  public Valor getTotalDeducoesCod45() {
    return totalDeducoesCod45;
  }

  public Valor getTotalDeducoesCod46() {
    return totalDeducoesCod46;
  }

  public Valor getLimite1porcento() {
    return limite1porcento;
  }

  public Valor getDeducaoIncentivoEfetiva() {
    return deducaoIncentivoEfetiva;
  }

  public Valor getSobraDeducaoAnoCalendario() {
    return sobraDeducaoAnoCalendario;
  }

  public Valor getDeducaoEfetivaCod45() {
    return deducaoEfetivaCod45;
  }

  public Valor getDeducaoEfetivaCod46() {
    return deducaoEfetivaCod46;
  }

  public Valor getTotalDeducoesEca() {
    return totalDeducoesEca;
  }

  public Valor getTotalDeducoesIdoso() {
    return totalDeducoesIdoso;
  }

  public Valor getLimite3porcento() {
    return limite3porcento;
  }

  public Valor getUsadoGlobalDeducao() {
    return usadoGlobalDeducao;
  }

  public Valor getTotalDeducoesEcaEfetivo() {
    return totalDeducoesEcaEfetivo;
  }

  public Valor getSobraECADeducao() {
    return sobraECADeducao;
  }

  public Valor getTotalDeducoesIdosoEfetivo() {
    return totalDeducoesIdosoEfetivo;
  }

  public Valor getSobraIdosoDeducao() {
    return sobraIdosoDeducao;
  }

  public Valor getSobraGlobalDeducao() {
    return sobraGlobalDeducao;
  }

  public Valor getValorAceitoDeducaoExercicio() {
    return valorAceitoDeducaoExercicio;
  }

  public Valor getDisponivelInicialECA() {
    return disponivelInicialECA;
  }

  public Valor getDisponivelInicialIdoso() {
    return disponivelInicialIdoso;
  }
}
