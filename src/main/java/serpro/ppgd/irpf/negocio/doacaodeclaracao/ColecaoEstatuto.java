package serpro.ppgd.irpf.negocio.doacaodeclaracao;

import serpro.ppgd.irpf.negocio.Colecao;
import serpro.ppgd.negocio.Valor;

/**
 * Donations under a statute (ECA or Idoso) with the room left for them and their gross and net
 * deduction.
 */
public class ColecaoEstatuto<T> extends Colecao<T> {
  private Valor valorDisponivelDoacaoExibido = new Valor();
  private Valor valorDisponivelDoacao = new Valor();
  private Valor totalDeducaoIncentivoLiquido = new Valor();
  private Valor totalDeducaoIncentivoBruto = new Valor();

  public Valor getValorDisponivelDoacaoExibido() {
    return valorDisponivelDoacaoExibido;
  }

  public Valor getValorDisponivelDoacao() {
    return valorDisponivelDoacao;
  }

  public Valor getTotalDeducaoIncentivoLiquido() {
    return totalDeducaoIncentivoLiquido;
  }

  public Valor getTotalDeducaoIncentivoBruto() {
    return totalDeducaoIncentivoBruto;
  }
}
