/*
 * Computes how much of a declaration's donations may be deducted from tax. It sums donations by
 * code and by collection, then caps each group with limits derived as percentages of the tax due.
 * The two-argument calculaDeducaoIncentivo does all the arithmetic into a fresh
 * ItemLimiteDeducaoIncentivo, using the totalizar helpers. The one-argument overload runs it on
 * the full-model tax and copies totals and leftover room back into the declaration's Doacoes and
 * ECA/Idoso collections. As an Observador, any notification reruns that overload, so the
 * declaration's derived fields follow every observed change.
 */
package serpro.ppgd.irpf.calculos;

import java.util.List;

import serpro.ppgd.irpf.negocio.DeclaracaoIRPF;
import serpro.ppgd.irpf.negocio.ItemLimiteDeducaoIncentivo;
import serpro.ppgd.irpf.negocio.doacaodeclaracao.ColecaoEstatutoCriancaAdolescente;
import serpro.ppgd.irpf.negocio.doacaodeclaracao.ColecaoEstatutoIdoso;
import serpro.ppgd.irpf.negocio.doacaodeclaracao.EstatutoCriancaAdolescente;
import serpro.ppgd.irpf.negocio.doacaodeclaracao.EstatutoIdoso;
import serpro.ppgd.irpf.negocio.doacoes.Doacao;
import serpro.ppgd.irpf.negocio.doacoes.Doacoes;
import serpro.ppgd.irpf.negocio.tabelas.TabelaAliquotasIRPF;
import serpro.ppgd.negocio.Observador;
import serpro.ppgd.negocio.Valor;

/**
 * Observer that keeps the donation deduction fields of one declaration recalculated after each
 * observed change.
 */
public class CalculosDeducoesIncentivos extends Observador {
  /**
   * Declaration given at construction; every notification recalculates and rewrites this same
   * object.
   */
  private DeclaracaoIRPF declaracaoIRPF;


  public CalculosDeducoesIncentivos(DeclaracaoIRPF dec) {
    this.declaracaoIRPF = dec;
  }

  /**
   * Ignores which property changed and its old and new values, so any event triggers a full
   * recalculation. The returned item is discarded because the results are already written into the
   * declaration.
   */
  public void notifica(Object observado, String nomePropriedade, Object valorAntigo, Object valorNovo) {
    calculaDeducaoIncentivo(this.declaracaoIRPF);
  }

  /**
   * Uses the full-model tax as the base for every limit, then publishes the results. Example:
   * effective incentive 90, effective code 45 amount 10 and effective code 46 amount 5 give a
   * total incentive deduction of 105 stored in the declaration's Doacoes.
   */
  public static ItemLimiteDeducaoIncentivo calculaDeducaoIncentivo(DeclaracaoIRPF declaracaoIRPF) {
    ItemLimiteDeducaoIncentivo lItemLimiteDeducaoIncentivo = calculaDeducaoIncentivo(declaracaoIRPF, declaracaoIRPF.getModeloCompleta().getImposto());

    // Four decimal places keep the sum at the precision the partial limits were computed with.
    Valor auxTotalDeducaoIncentivo = new Valor();
    auxTotalDeducaoIncentivo.setCasasDecimais(4);
    auxTotalDeducaoIncentivo.append('+', lItemLimiteDeducaoIncentivo.getDeducaoIncentivoEfetiva());
    auxTotalDeducaoIncentivo.append('+', lItemLimiteDeducaoIncentivo.getDeducaoEfetivaCod45());
    auxTotalDeducaoIncentivo.append('+', lItemLimiteDeducaoIncentivo.getDeducaoEfetivaCod46());
    declaracaoIRPF.getDoacoes().getTotalDeducaoIncentivo().setConteudo(auxTotalDeducaoIncentivo);
    
    // A negative leftover can come out of the branches that subtract gross totals. The displayed
    // field is cleared rather than showing a negative amount, while the raw field below still
    // receives the signed value.
    Valor auxSobraECADeducao = lItemLimiteDeducaoIncentivo.getSobraECADeducao();
    if (auxSobraECADeducao.comparacao("<", "0,00")) {
      declaracaoIRPF.getColecaoEstatutoCriancaAdolescente().getValorDisponivelDoacaoExibido().clear();
    } else {
      declaracaoIRPF.getColecaoEstatutoCriancaAdolescente().getValorDisponivelDoacaoExibido().setConteudo(auxSobraECADeducao);
    }
    declaracaoIRPF.getColecaoEstatutoCriancaAdolescente().getValorDisponivelDoacao().setConteudo(lItemLimiteDeducaoIncentivo.getSobraECADeducao());
    declaracaoIRPF.getColecaoEstatutoCriancaAdolescente().getTotalDeducaoIncentivoLiquido().setConteudo(lItemLimiteDeducaoIncentivo.getTotalDeducoesEcaEfetivo());
    declaracaoIRPF.getColecaoEstatutoCriancaAdolescente().getTotalDeducaoIncentivoBruto().setConteudo(lItemLimiteDeducaoIncentivo.getTotalDeducoesEca());

    // Same handling as for ECA: a negative leftover is cleared for display, and the signed value
    // is kept in getValorDisponivelDoacao.
    Valor auxSobraIdosoDeducao = lItemLimiteDeducaoIncentivo.getSobraIdosoDeducao();
    if (auxSobraIdosoDeducao.comparacao("<", "0,00")) {
      declaracaoIRPF.getColecaoEstatutoIdoso().getValorDisponivelDoacaoExibido().clear();
    } else {
      declaracaoIRPF.getColecaoEstatutoIdoso().getValorDisponivelDoacaoExibido().setConteudo(auxSobraIdosoDeducao);
    }
    declaracaoIRPF.getColecaoEstatutoIdoso().getValorDisponivelDoacao().setConteudo(lItemLimiteDeducaoIncentivo.getSobraIdosoDeducao());
    declaracaoIRPF.getColecaoEstatutoIdoso().getTotalDeducaoIncentivoLiquido().setConteudo(lItemLimiteDeducaoIncentivo.getTotalDeducoesIdosoEfetivo());
    declaracaoIRPF.getColecaoEstatutoIdoso().getTotalDeducaoIncentivoBruto().setConteudo(lItemLimiteDeducaoIncentivo.getTotalDeducoesIdoso());

    return lItemLimiteDeducaoIncentivo;
  }

  /**
   * Builds a new result item from the declaration's donations and the given tax amount, writing
   * nothing back to the declaration, so any tax base can be passed. Order matters: the general
   * incentive limit and its leftover must exist before ECA and Idoso are fitted into that
   * leftover. The accepted total and the initial availability are summed last.
   */
  public static ItemLimiteDeducaoIncentivo calculaDeducaoIncentivo(DeclaracaoIRPF declaracaoIRPF, Valor pImpostoDevido) {
    // Code 43 is totalled on its own because, besides counting in the general total, it also
    // widens the general limit below.
    Valor totalDesporto = totalizarDoacoes(declaracaoIRPF.getDoacoes(), new String[] { "43" }, false);
    ItemLimiteDeducaoIncentivo lItemLimiteDeducaoIncentivo = new ItemLimiteDeducaoIncentivo();

    // Code 41 is the only code summed net of its non-deductible portion; the other codes use the
    // full amount paid.
    lItemLimiteDeducaoIncentivo.getTotalDeducoesCod40().setConteudo(totalizarDoacoes(declaracaoIRPF.getDoacoes(), new String[] { "40" }, false));
    lItemLimiteDeducaoIncentivo.getTotalDeducoesIncentivo().append('+', lItemLimiteDeducaoIncentivo.getTotalDeducoesCod40());
    lItemLimiteDeducaoIncentivo.getTotalDeducoesIncentivo().append('+', totalizarDoacoes(declaracaoIRPF.getDoacoes(), new String[] { "41" }, true));
    lItemLimiteDeducaoIncentivo.getTotalDeducoesIncentivo().append('+', totalizarDoacoes(declaracaoIRPF.getDoacoes(), new String[] { "42" }, false));
    lItemLimiteDeducaoIncentivo.getTotalDeducoesIncentivo().append('+', totalDesporto);
    lItemLimiteDeducaoIncentivo.getTotalDeducoesIncentivo().append('+', totalizarDoacoes(declaracaoIRPF.getDoacoes(), new String[] { "44" }, false));
    lItemLimiteDeducaoIncentivo.getTotalDeducoesIncentivo().append('+', totalizarDoacoes(declaracaoIRPF.getDoacoes(), new String[] { "47" }, false));

    // Percentages are read from the rate table as whole numbers and divided by 100 before
    // multiplying the tax. For instance, a table value of 5 on a tax of 2.000,00 gives 100,00.
    Valor percentualIncentivo = new Valor();
    percentualIncentivo.setConteudo(TabelaAliquotasIRPF.ConstantesAliquotas.deducaoIncentivo.getValor());
    percentualIncentivo.append('/', "100,00");
    Valor limite6porcento = new Valor();
    limite6porcento.setCasasDecimais(4);
    limite6porcento.setConteudo(pImpostoDevido);
    limite6porcento.append('*', percentualIncentivo);
    // The unexpanded limit is kept apart because it is later compared with the leftover room to
    // choose how ECA and Idoso are fitted.
    lItemLimiteDeducaoIncentivo.getLimite6porcentoOriginal().setConteudo(limite6porcento);

    Valor percentualDesporto = new Valor();
    percentualDesporto.setConteudo(TabelaAliquotasIRPF.ConstantesAliquotas.deducoesIncDesporto.getValor());
    percentualDesporto.append('/', "100,00");

    // Code 43 donations extend the general limit only by what they use: the extra is the smaller
    // of the code 43 total and its own percentage of the tax. Example: base limit 600, code 43 cap
    // 150 and code 43 total 100 give an effective limit of 700.
    if (totalDesporto.comparacao(">", "0,00")) {
      Valor limiteDesporto = new Valor();
      limiteDesporto.setCasasDecimais(4);
      limiteDesporto.setConteudo(pImpostoDevido);
      limiteDesporto.append('*', percentualDesporto);
      if (totalDesporto.comparacao("<", limiteDesporto)) {
        limiteDesporto.setConteudo(totalDesporto);
      }
      Valor limiteIncentivoComDesporto = new Valor();
      limiteIncentivoComDesporto.setCasasDecimais(4);
      limiteIncentivoComDesporto.setConteudo(limite6porcento);
      limiteIncentivoComDesporto.append('+', limiteDesporto);
      lItemLimiteDeducaoIncentivo.getLimite6porcento().setConteudo(limiteIncentivoComDesporto);
    } else {
      // Without code 43 donations the effective general limit is just the base limit.
      lItemLimiteDeducaoIncentivo.getLimite6porcento().setConteudo(limite6porcento);
    }

    // Codes 45 and 46 stay out of the general total. Each is capped separately by the same
    // limite1porcento, not by a shared amount.
    lItemLimiteDeducaoIncentivo.getTotalDeducoesCod45().append('+', totalizarDoacoes(declaracaoIRPF.getDoacoes(), new String[] { "45" }, false));
    lItemLimiteDeducaoIncentivo.getTotalDeducoesCod46().append('+', totalizarDoacoes(declaracaoIRPF.getDoacoes(), new String[] { "46" }, false));
    Valor percentualPrononPronas = new Valor();
    percentualPrononPronas.setConteudo(TabelaAliquotasIRPF.ConstantesAliquotas.deducoesIncPronas.getValor());
    percentualPrononPronas.append('/', "100,00");
    Valor limite1porcento = new Valor();
    limite1porcento.setCasasDecimais(4);
    limite1porcento.setConteudo(pImpostoDevido);
    limite1porcento.append('*', percentualPrononPronas);
    lItemLimiteDeducaoIncentivo.getLimite1porcento().setConteudo(limite1porcento);

    // The effective incentive is the smaller of the total and the limit. Leftover room for the
    // calendar year is zero once the limit is reached, otherwise limit minus total; for example,
    // limit 700 and total 500 leave 200.
    if (lItemLimiteDeducaoIncentivo.getTotalDeducoesIncentivo().comparacao(">=", lItemLimiteDeducaoIncentivo.getLimite6porcento())) {
      lItemLimiteDeducaoIncentivo.getDeducaoIncentivoEfetiva().setConteudo(lItemLimiteDeducaoIncentivo.getLimite6porcento());
      lItemLimiteDeducaoIncentivo.getSobraDeducaoAnoCalendario().setConteudo(0L);
    } else {
      lItemLimiteDeducaoIncentivo.getDeducaoIncentivoEfetiva().setConteudo(lItemLimiteDeducaoIncentivo.getTotalDeducoesIncentivo());
      lItemLimiteDeducaoIncentivo.getSobraDeducaoAnoCalendario().setConteudo(lItemLimiteDeducaoIncentivo.getLimite6porcento().operacao('-', lItemLimiteDeducaoIncentivo.getTotalDeducoesIncentivo()));
    }
    // Example: limite1porcento 20, code 45 total 35 and code 46 total 8 give effective amounts of
    // 20 and 8.
    if (lItemLimiteDeducaoIncentivo.getTotalDeducoesCod45().comparacao(">=", lItemLimiteDeducaoIncentivo.getLimite1porcento())) {
      lItemLimiteDeducaoIncentivo.getDeducaoEfetivaCod45().setConteudo(lItemLimiteDeducaoIncentivo.getLimite1porcento());
    } else {
      lItemLimiteDeducaoIncentivo.getDeducaoEfetivaCod45().setConteudo(lItemLimiteDeducaoIncentivo.getTotalDeducoesCod45());
    }
    if (lItemLimiteDeducaoIncentivo.getTotalDeducoesCod46().comparacao(">=", lItemLimiteDeducaoIncentivo.getLimite1porcento())) {
      lItemLimiteDeducaoIncentivo.getDeducaoEfetivaCod46().setConteudo(lItemLimiteDeducaoIncentivo.getLimite1porcento());
    } else {
      lItemLimiteDeducaoIncentivo.getDeducaoEfetivaCod46().setConteudo(lItemLimiteDeducaoIncentivo.getTotalDeducoesCod46());
    }

    
    // ECA and Idoso totals add each entry's value, with no code filter and no non-deductible
    // portion.
    lItemLimiteDeducaoIncentivo.getTotalDeducoesEca().append('+', totalizarDoacoesECA(declaracaoIRPF.getColecaoEstatutoCriancaAdolescente()));
    lItemLimiteDeducaoIncentivo.getTotalDeducoesIdoso().append('+', totalizarDoacoesIdoso(declaracaoIRPF.getColecaoEstatutoIdoso()));

    Valor percentualECA = new Valor();
    percentualECA.setConteudo(TabelaAliquotasIRPF.ConstantesAliquotas.deducoesIncECA.getValor());
    percentualECA.append('/', "100,00");

    // Unlike the other limits, no four-decimal precision is set on this one.
    Valor limite3porcento = new Valor();
    limite3porcento.setConteudo(pImpostoDevido);
    limite3porcento.append('*', percentualECA);
    lItemLimiteDeducaoIncentivo.getLimite3porcento().setConteudo(limite3porcento);

    // usadoGlobalDeducao adds gross totals, before any cap is applied.
    lItemLimiteDeducaoIncentivo.getUsadoGlobalDeducao().setConteudo(lItemLimiteDeducaoIncentivo.getTotalDeducoesIncentivo());
    lItemLimiteDeducaoIncentivo.getUsadoGlobalDeducao().append('+', lItemLimiteDeducaoIncentivo.getTotalDeducoesEca());
    lItemLimiteDeducaoIncentivo.getUsadoGlobalDeducao().append('+', lItemLimiteDeducaoIncentivo.getTotalDeducoesIdoso());

    // Taken when the leftover room equals the base limit, as when there are no general incentive
    // donations. ECA and Idoso are then each capped only by limite3porcento, independently.
    // Example: limite3porcento 300, ECA 500 and Idoso 100 give ECA effective 300 with leftover 0,
    // Idoso effective 100 with leftover 200, and a global leftover of 200.
    if (lItemLimiteDeducaoIncentivo.getSobraDeducaoAnoCalendario().comparacao("=", lItemLimiteDeducaoIncentivo.getLimite6porcentoOriginal())) {
      Valor tresMenosECA = new Valor();
      Valor tresMenosIdoso = new Valor();
      
      tresMenosECA.setConteudo(lItemLimiteDeducaoIncentivo.getLimite3porcento());
      tresMenosECA.append('-', lItemLimiteDeducaoIncentivo.getTotalDeducoesEca());
      // A negative difference means the donations exceed the cap, so the leftover is cleared and
      // the effective amount is set to the cap.
      if (tresMenosECA.comparacao("<", "0,00")) {
        tresMenosECA.clear();
        lItemLimiteDeducaoIncentivo.getTotalDeducoesEcaEfetivo().setConteudo(lItemLimiteDeducaoIncentivo.getLimite3porcento());
      } else {
        lItemLimiteDeducaoIncentivo.getTotalDeducoesEcaEfetivo().setConteudo(lItemLimiteDeducaoIncentivo.getTotalDeducoesEca());
      }
      lItemLimiteDeducaoIncentivo.getSobraECADeducao().setConteudo(tresMenosECA);

      
      tresMenosIdoso.setConteudo(lItemLimiteDeducaoIncentivo.getLimite3porcento());
      tresMenosIdoso.append('-', lItemLimiteDeducaoIncentivo.getTotalDeducoesIdoso());
      if (tresMenosIdoso.comparacao("<", "0,00")) {
        tresMenosIdoso.clear();
        lItemLimiteDeducaoIncentivo.getTotalDeducoesIdosoEfetivo().setConteudo(lItemLimiteDeducaoIncentivo.getLimite3porcento());
      } else {
        lItemLimiteDeducaoIncentivo.getTotalDeducoesIdosoEfetivo().setConteudo(lItemLimiteDeducaoIncentivo.getTotalDeducoesIdoso());
      }
      lItemLimiteDeducaoIncentivo.getSobraIdosoDeducao().setConteudo(tresMenosIdoso);
      
      lItemLimiteDeducaoIncentivo.getSobraGlobalDeducao().setConteudo(tresMenosECA);
      lItemLimiteDeducaoIncentivo.getSobraGlobalDeducao().append('+', tresMenosIdoso);
    } else {
      // General donations used some base room, so ECA and Idoso share what is left and are each
      // also capped by limite3porcento. Four cases follow, depending on whether the leftover
      // exceeds limite3porcento and whether ECA plus Idoso exceed the leftover.
      Valor doacoesECAIdoso = new Valor();
      doacoesECAIdoso.setConteudo(lItemLimiteDeducaoIncentivo.getTotalDeducoesEca());
      doacoesECAIdoso.append('+', lItemLimiteDeducaoIncentivo.getTotalDeducoesIdoso());
      
      if (lItemLimiteDeducaoIncentivo.getSobraDeducaoAnoCalendario().comparacao(">", lItemLimiteDeducaoIncentivo.getLimite3porcento())) {
        // Combined donations exceed the leftover. Example: leftover 500, limite3porcento 300, ECA
        // 400 and Idoso 200 give ECA effective 300 and Idoso effective min(200, 200, 300) = 200.
        if (doacoesECAIdoso.comparacao(">", lItemLimiteDeducaoIncentivo.getSobraDeducaoAnoCalendario())) {
          if (lItemLimiteDeducaoIncentivo.getTotalDeducoesEca().comparacao(">", lItemLimiteDeducaoIncentivo.getLimite3porcento())) {
            lItemLimiteDeducaoIncentivo.getTotalDeducoesEcaEfetivo().setConteudo(lItemLimiteDeducaoIncentivo.getLimite3porcento());
          } else {
            lItemLimiteDeducaoIncentivo.getTotalDeducoesEcaEfetivo().setConteudo(lItemLimiteDeducaoIncentivo.getTotalDeducoesEca());
          }

          // ECA gets the first claim. Idoso receives what remains after ECA's effective amount,
          // bounded by its own total and by limite3porcento, or nothing when that remainder is
          // negative.
          Valor sobraECA = new Valor();
          sobraECA.setConteudo(lItemLimiteDeducaoIncentivo.getSobraDeducaoAnoCalendario());
          sobraECA.append('-', lItemLimiteDeducaoIncentivo.getTotalDeducoesEcaEfetivo());
          if (sobraECA.comparacao(">=", "0,00")) {
            Valor sobraIdoso = new Valor();
            sobraIdoso.setConteudo(sobraECA);
            if (lItemLimiteDeducaoIncentivo.getTotalDeducoesIdoso().comparacao("<", sobraIdoso)) {
              sobraIdoso.setConteudo(lItemLimiteDeducaoIncentivo.getTotalDeducoesIdoso());  
            }
            if (lItemLimiteDeducaoIncentivo.getLimite3porcento().comparacao("<", sobraIdoso)) {
              sobraIdoso.setConteudo(lItemLimiteDeducaoIncentivo.getLimite3porcento());
            }
            lItemLimiteDeducaoIncentivo.getTotalDeducoesIdosoEfetivo().setConteudo(sobraIdoso);
          } else {
            lItemLimiteDeducaoIncentivo.getTotalDeducoesIdosoEfetivo().clear();
          }

          // These leftovers subtract gross ECA and Idoso totals, so they can be negative. In the
          // example above, 500 - 400 - 200 gives a global leftover of -100, which also bounds both
          // per-collection leftovers to -100.
          Valor sobra = new Valor();
          sobra.setConteudo(lItemLimiteDeducaoIncentivo.getSobraDeducaoAnoCalendario());
          sobra.append('-', lItemLimiteDeducaoIncentivo.getTotalDeducoesEca());
          sobra.append('-', lItemLimiteDeducaoIncentivo.getTotalDeducoesIdoso());
          
          // sobraECA is reused: each collection's leftover is the smaller of its own unused cap
          // and the global leftover.
          sobraECA.setConteudo(lItemLimiteDeducaoIncentivo.getLimite3porcento());
          sobraECA.append('-', lItemLimiteDeducaoIncentivo.getTotalDeducoesEca());
          if (sobraECA.comparacao(">", sobra)) {
            sobraECA.setConteudo(sobra);
          }

          Valor sobraIdoso = new Valor();
          sobraIdoso.setConteudo(lItemLimiteDeducaoIncentivo.getLimite3porcento());
          sobraIdoso.append('-', lItemLimiteDeducaoIncentivo.getTotalDeducoesIdoso());
          if (sobraIdoso.comparacao(">", sobra)) {
            sobraIdoso.setConteudo(sobra);
          }

          lItemLimiteDeducaoIncentivo.getSobraECADeducao().setConteudo(sobraECA);
          lItemLimiteDeducaoIncentivo.getSobraIdosoDeducao().setConteudo(sobraIdoso);
          lItemLimiteDeducaoIncentivo.getSobraGlobalDeducao().setConteudo(sobra); 
        } else {
          
          // ECA is capped at limite3porcento before its effective amount is taken from the
          // leftover room. Idoso is capped by what remains and by limite3porcento.
          if (lItemLimiteDeducaoIncentivo.getTotalDeducoesEca().comparacao(">", lItemLimiteDeducaoIncentivo.getLimite3porcento())) {
            lItemLimiteDeducaoIncentivo.getTotalDeducoesEcaEfetivo().setConteudo(lItemLimiteDeducaoIncentivo.getLimite3porcento());
          } else {
            lItemLimiteDeducaoIncentivo.getTotalDeducoesEcaEfetivo().setConteudo(lItemLimiteDeducaoIncentivo.getTotalDeducoesEca());
          }
          // Example: leftover 500, limite3porcento 300, ECA 100 and Idoso 350. ECA effective 100
          // leaves room 400; Idoso 350 fits, then is capped to 300, and the global leftover ends
          // at 100.
          Valor sobra = new Valor();
          sobra.setConteudo(lItemLimiteDeducaoIncentivo.getSobraDeducaoAnoCalendario());
          sobra.append('-', lItemLimiteDeducaoIncentivo.getTotalDeducoesEcaEfetivo());
          if (lItemLimiteDeducaoIncentivo.getTotalDeducoesIdoso().comparacao(">", sobra)) {
            lItemLimiteDeducaoIncentivo.getTotalDeducoesIdosoEfetivo().setConteudo(sobra);
          } else {
            lItemLimiteDeducaoIncentivo.getTotalDeducoesIdosoEfetivo().setConteudo(lItemLimiteDeducaoIncentivo.getTotalDeducoesIdoso());
          }
          if (lItemLimiteDeducaoIncentivo.getTotalDeducoesIdosoEfetivo().comparacao(">", lItemLimiteDeducaoIncentivo.getLimite3porcento())) {
            lItemLimiteDeducaoIncentivo.getTotalDeducoesIdosoEfetivo().setConteudo(lItemLimiteDeducaoIncentivo.getLimite3porcento());
          }
          // Unlike the branch above, this global leftover subtracts the effective amounts rather
          // than the gross totals.
          sobra.append('-', lItemLimiteDeducaoIncentivo.getTotalDeducoesIdosoEfetivo());
          
          // Each collection's leftover is its unused cap measured against the gross total, bounded
          // by the global leftover. In the example, ECA gets min(200, 100) = 100 and Idoso gets
          // min(-50, 100) = -50.
          Valor sobraECA = new Valor();
          sobraECA.setConteudo(lItemLimiteDeducaoIncentivo.getLimite3porcento());
          sobraECA.append('-', lItemLimiteDeducaoIncentivo.getTotalDeducoesEca());
          if (sobraECA.comparacao(">", sobra)) {
            sobraECA.setConteudo(sobra);
          }
          Valor sobraIdoso = new Valor();
          sobraIdoso.setConteudo(lItemLimiteDeducaoIncentivo.getLimite3porcento());
          sobraIdoso.append('-', lItemLimiteDeducaoIncentivo.getTotalDeducoesIdoso());
          if (sobraIdoso.comparacao(">", sobra)) {
            sobraIdoso.setConteudo(sobra);
          }
          
          lItemLimiteDeducaoIncentivo.getSobraECADeducao().setConteudo(sobraECA);
          lItemLimiteDeducaoIncentivo.getSobraIdosoDeducao().setConteudo(sobraIdoso);
          lItemLimiteDeducaoIncentivo.getSobraGlobalDeducao().setConteudo(sobra);
        }
      } else {
        // The leftover is no larger than limite3porcento, so only the leftover limits the pair.
        // When the combined donations exceed it, ECA takes it first, Idoso gets the rest, and all
        // leftovers are cleared. Example: leftover 200, ECA 150 and Idoso 100 give effective
        // amounts of 150 and 50.
        if (doacoesECAIdoso.comparacao(">", lItemLimiteDeducaoIncentivo.getSobraDeducaoAnoCalendario())) {
          Valor sobraECA = new Valor();
          sobraECA.setConteudo(lItemLimiteDeducaoIncentivo.getSobraDeducaoAnoCalendario());
          sobraECA.append('-', lItemLimiteDeducaoIncentivo.getTotalDeducoesEca());
          if (sobraECA.comparacao(">=", "0,00")) {
            lItemLimiteDeducaoIncentivo.getTotalDeducoesEcaEfetivo().setConteudo(lItemLimiteDeducaoIncentivo.getTotalDeducoesEca());
            // Idoso gets exactly the remainder, which is below the Idoso total because the
            // combined total exceeds the leftover.
            lItemLimiteDeducaoIncentivo.getTotalDeducoesIdosoEfetivo().setConteudo(sobraECA);
          } else {
            lItemLimiteDeducaoIncentivo.getTotalDeducoesEcaEfetivo().setConteudo(lItemLimiteDeducaoIncentivo.getSobraDeducaoAnoCalendario());
            lItemLimiteDeducaoIncentivo.getTotalDeducoesIdosoEfetivo().clear();
          }
          lItemLimiteDeducaoIncentivo.getSobraECADeducao().clear();
          lItemLimiteDeducaoIncentivo.getSobraIdosoDeducao().clear();
          lItemLimiteDeducaoIncentivo.getSobraGlobalDeducao().clear();
        } else {
          // Everything fits, so both effective amounts are the full totals and the same remaining
          // room is reported as all three leftovers. For example, leftover 200, ECA 50 and Idoso
          // 100 give 50 for each.
          Valor sobra = new Valor();
          sobra.setConteudo(lItemLimiteDeducaoIncentivo.getSobraDeducaoAnoCalendario());
          sobra.append('-', lItemLimiteDeducaoIncentivo.getTotalDeducoesEca());
          sobra.append('-', lItemLimiteDeducaoIncentivo.getTotalDeducoesIdoso());
  
          lItemLimiteDeducaoIncentivo.getTotalDeducoesEcaEfetivo().setConteudo(lItemLimiteDeducaoIncentivo.getTotalDeducoesEca());
          lItemLimiteDeducaoIncentivo.getTotalDeducoesIdosoEfetivo().setConteudo(lItemLimiteDeducaoIncentivo.getTotalDeducoesIdoso());
          lItemLimiteDeducaoIncentivo.getSobraECADeducao().setConteudo(sobra);
          lItemLimiteDeducaoIncentivo.getSobraIdosoDeducao().setConteudo(sobra);
          lItemLimiteDeducaoIncentivo.getSobraGlobalDeducao().setConteudo(sobra);
        }
      }
    }

    // Set to zero first because the field is then appended to. The accepted total is the sum of
    // the five capped amounts: incentive, codes 45 and 46, ECA and Idoso.
    lItemLimiteDeducaoIncentivo.getValorAceitoDeducaoExercicio().setConteudo(0L);
    lItemLimiteDeducaoIncentivo.getValorAceitoDeducaoExercicio().append('+', lItemLimiteDeducaoIncentivo.getDeducaoIncentivoEfetiva());
    lItemLimiteDeducaoIncentivo.getValorAceitoDeducaoExercicio().append('+', lItemLimiteDeducaoIncentivo.getDeducaoEfetivaCod45());

    lItemLimiteDeducaoIncentivo.getValorAceitoDeducaoExercicio().append('+', lItemLimiteDeducaoIncentivo.getDeducaoEfetivaCod46());    
    lItemLimiteDeducaoIncentivo.getValorAceitoDeducaoExercicio().append('+', lItemLimiteDeducaoIncentivo.getTotalDeducoesEcaEfetivo());    
    lItemLimiteDeducaoIncentivo.getValorAceitoDeducaoExercicio().append('+', lItemLimiteDeducaoIncentivo.getTotalDeducoesIdosoEfetivo());

    // Initial room for ECA and Idoso ignores their own donations: general limit minus general
    // total, floored at zero, then capped by limite3porcento. Example: 700 - 500 = 200 with
    // limite3porcento 300 gives 200 for both.
    Valor disponivelInicialIncentivo = new Valor();
    disponivelInicialIncentivo.setConteudo(lItemLimiteDeducaoIncentivo.getLimite6porcento());
    disponivelInicialIncentivo.append('-', lItemLimiteDeducaoIncentivo.getTotalDeducoesIncentivo());
    if (disponivelInicialIncentivo.comparacao("<", "0,00")) {
        disponivelInicialIncentivo.clear();
    }
    if (disponivelInicialIncentivo.comparacao("<", lItemLimiteDeducaoIncentivo.getLimite3porcento())) {
      lItemLimiteDeducaoIncentivo.getDisponivelInicialECA().setConteudo(disponivelInicialIncentivo);
      lItemLimiteDeducaoIncentivo.getDisponivelInicialIdoso().setConteudo(disponivelInicialIncentivo);
    } else {
      lItemLimiteDeducaoIncentivo.getDisponivelInicialECA().setConteudo(lItemLimiteDeducaoIncentivo.getLimite3porcento());
      lItemLimiteDeducaoIncentivo.getDisponivelInicialIdoso().setConteudo(lItemLimiteDeducaoIncentivo.getLimite3porcento());
    }
    return lItemLimiteDeducaoIncentivo;
  }

  /**
   * Sums the amounts paid on donations whose code, as a string, equals any entry of codigo; an
   * entry listed twice counts its matches twice. Donations whose amount paid is below their
   * non-deductible portion are skipped entirely. With abateParcelaNaoDedutivel, that portion is
   * subtracted, so paid 1.000,00 with portion 200,00 adds 800,00.
   */
  public static Valor totalizarDoacoes(Doacoes doacoes, String[] codigo, boolean abateParcelaNaoDedutivel) {
    Valor total = new Valor();
    total.setCasasDecimais(4);
    List<Doacao> objColecao = doacoes.itens();

    for (int i = 0; i <= objColecao.size() - 1; i++) {
      Doacao obj = objColecao.get(i);
      for (int j = 0; j < codigo.length; j++) {
        if (obj.getCodigo().toString().equals(codigo[j]) && (obj.getValorPago().comparacao(">=", obj.getParcelaNaoDedutivel()))) {
          total.append('+', obj.getValorPago());
          if (abateParcelaNaoDedutivel) {
            total.append('-', obj.getParcelaNaoDedutivel());
          }
        }
      }
    }
    return total;
  }
  
  /**
   * Sums every entry's value with no filter, at the Valor default precision rather than the four
   * decimals used by totalizarDoacoes.
   */
  public static Valor totalizarDoacoesECA( ColecaoEstatutoCriancaAdolescente doacoesECA ) {
    Valor total = new Valor() ;
    List<EstatutoCriancaAdolescente> objColecao = doacoesECA.itens();
    for (int i = 0; i <= objColecao.size() - 1; i++) {
      EstatutoCriancaAdolescente obj = objColecao.get(i);
      total.append('+', obj.getValor());
    }
    return total;
  }

  /**
   * Same summing as totalizarDoacoesECA, applied to the Idoso collection.
   */
  public static Valor totalizarDoacoesIdoso( ColecaoEstatutoIdoso doacoesIdoso ) {
    Valor total = new Valor() ;
    List<EstatutoIdoso> objColecao = doacoesIdoso.itens();
    for (int i = 0; i <= objColecao.size() - 1; i++) {
      EstatutoIdoso obj = objColecao.get(i);
      total.append('+', obj.getValor());
    }
    return total;
  }
  
  /**
   * Same totalling as totalizarDoacoes, except that a negative sum is cleared instead of being
   * returned as negative.
   */
  public static Valor totalizarDoacoesGlosado(Doacoes doacoes, String[] codigo, boolean abateParcelaNaoDedutivel) {
    Valor result = totalizarDoacoes(doacoes, codigo, abateParcelaNaoDedutivel);
    if (result.comparacao("<", "0,00")) {
      result.clear();
    }
    return result;
  }
}
