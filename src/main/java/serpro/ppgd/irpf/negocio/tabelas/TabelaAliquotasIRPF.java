package serpro.ppgd.irpf.negocio.tabelas;

/**
 * Rates of the IRPF calculation.
 */
public class TabelaAliquotasIRPF {

  /** Incentive deduction rates, in percent of the tax. */
  public enum ConstantesAliquotas {
    deducaoIncentivo("6,00"),
    deducoesIncDesporto("1,00"),
    deducoesIncPronas("1,00"),
    deducoesIncECA("3,00");

    private final String valor;

    ConstantesAliquotas(String valor) {
      this.valor = valor;
    }

    public String getValor() {
      return valor;
    }
  }
}
