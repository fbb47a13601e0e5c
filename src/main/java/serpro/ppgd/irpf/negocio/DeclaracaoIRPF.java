package serpro.ppgd.irpf.negocio;

import serpro.ppgd.irpf.calculos.CalculosDeducoesIncentivos;
import serpro.ppgd.irpf.negocio.doacaodeclaracao.ColecaoEstatutoCriancaAdolescente;
import serpro.ppgd.irpf.negocio.doacaodeclaracao.ColecaoEstatutoIdoso;
import serpro.ppgd.irpf.negocio.doacoes.Doacoes;

/**
 * The tax declaration: the complete model's tax, the donations and the ECA and Idoso items.
 */
public class DeclaracaoIRPF {
  private ModeloCompleta modeloCompleta = new ModeloCompleta();
  private Doacoes doacoes = new Doacoes();
  private ColecaoEstatutoCriancaAdolescente colecaoEstatutoCriancaAdolescente = new ColecaoEstatutoCriancaAdolescente();
  private ColecaoEstatutoIdoso colecaoEstatutoIdoso = new ColecaoEstatutoIdoso();

  /**
   * Registers the incentive calculation on the tax and the three collections, so each change
   * recalculates the written-back fields.
   */
  public DeclaracaoIRPF() {
    CalculosDeducoesIncentivos calculosDeducoesIncentivos = new CalculosDeducoesIncentivos(this);
    modeloCompleta.getImposto().addObservador(calculosDeducoesIncentivos);
    doacoes.addObservador(calculosDeducoesIncentivos);
    colecaoEstatutoCriancaAdolescente.addObservador(calculosDeducoesIncentivos);
    colecaoEstatutoIdoso.addObservador(calculosDeducoesIncentivos);
  }

  public ModeloCompleta getModeloCompleta() {
    return modeloCompleta;
  }

  public Doacoes getDoacoes() {
    return doacoes;
  }

  public ColecaoEstatutoCriancaAdolescente getColecaoEstatutoCriancaAdolescente() {
    return colecaoEstatutoCriancaAdolescente;
  }

  public ColecaoEstatutoIdoso getColecaoEstatutoIdoso() {
    return colecaoEstatutoIdoso;
  }
}
