package serpro.ppgd.irpf.negocio.doacoes;

import serpro.ppgd.irpf.negocio.Colecao;
import serpro.ppgd.negocio.Valor;

/**
 * The declaration's donations and their total incentive deduction.
 */
public class Doacoes extends Colecao<Doacao> {
  private Valor totalDeducaoIncentivo = new Valor();

  public Valor getTotalDeducaoIncentivo() {
    return totalDeducaoIncentivo;
  }
}
