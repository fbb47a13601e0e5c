/*
 * Builds a declaration with a tax of 10.000,00, five coded donations, one ECA item and one Idoso
 * item. The observer that the declaration's constructor registers recalculates after each tax
 * change and each add. The program prints the totals written back to the donations and to the two
 * statute collections. It then runs the calculation against a separate tax of 2.500,00 and only
 * prints that result.
 */
import serpro.ppgd.irpf.calculos.CalculosDeducoesIncentivos;
import serpro.ppgd.irpf.negocio.DeclaracaoIRPF;
import serpro.ppgd.irpf.negocio.ItemLimiteDeducaoIncentivo;
import serpro.ppgd.irpf.negocio.doacaodeclaracao.ColecaoEstatuto;
import serpro.ppgd.irpf.negocio.doacaodeclaracao.EstatutoCriancaAdolescente;
import serpro.ppgd.irpf.negocio.doacaodeclaracao.EstatutoIdoso;
import serpro.ppgd.irpf.negocio.doacoes.Doacao;
import serpro.ppgd.negocio.Valor;

/**
 * Fills a declaration and prints the incentive deduction fields that the declaration's own
 * calculation wrote back, then the limits for another tax.
 */
public class ExemploDeducoesIncentivos {

  public static void main(String[] args) {
    DeclaracaoIRPF dec = new DeclaracaoIRPF();
    dec.getModeloCompleta().getImposto().setConteudo("10.000,00");
    // These codes, paid amounts and non-deductible parts match the test's DOACOES set, where a
    // 10.000,00 tax gives a written-back total of 750,00.
    doacao(dec, "40", "300,00", "0,00");
    doacao(dec, "41", "200,00", "50,00");
    doacao(dec, "43", "150,00", "0,00");
    doacao(dec, "45", "150,00", "0,00");
    doacao(dec, "46", "50,00", "0,00");
    EstatutoCriancaAdolescente eca = new EstatutoCriancaAdolescente();
    // The amount is set before add because only the collection's add notifies; a later change to
    // the item's Valor has no observer.
    eca.getValor().setConteudo("100,00");
    dec.getColecaoEstatutoCriancaAdolescente().add(eca);
    EstatutoIdoso idoso = new EstatutoIdoso();
    idoso.getValor().setConteudo("50,00");
    dec.getColecaoEstatutoIdoso().add(idoso);

    System.out.println("Imposto: " + dec.getModeloCompleta().getImposto());
    System.out.println("Total da dedução de incentivo: " + dec.getDoacoes().getTotalDeducaoIncentivo());
    imprime("ECA", dec.getColecaoEstatutoCriancaAdolescente());
    imprime("Idoso", dec.getColecaoEstatutoIdoso());

    Valor outroImposto = new Valor();
    outroImposto.setConteudo("2.500,00");
    // For these inputs the test expects limits of 175,00, 25,00 and 75,00, an accepted value of
    // 225,00, and the declaration's own total still at 750,00.
    ItemLimiteDeducaoIncentivo item = CalculosDeducoesIncentivos.calculaDeducaoIncentivo(dec, outroImposto);
    System.out.println("Com imposto " + outroImposto + ": limite 6% " + item.getLimite6porcento()
        + ", limite 1% " + item.getLimite1porcento() + ", limite 3% " + item.getLimite3porcento()
        + ", valor aceito " + item.getValorAceitoDeducaoExercicio());
  }

  private static void doacao(DeclaracaoIRPF dec, String codigo, String valorPago, String parcelaNaoDedutivel) {
    Doacao doacao = new Doacao(codigo);
    doacao.getValorPago().setConteudo(valorPago);
    doacao.getParcelaNaoDedutivel().setConteudo(parcelaNaoDedutivel);
    dec.getDoacoes().add(doacao);
  }

  private static void imprime(String nome, ColecaoEstatuto<?> colecao) {
    System.out.println(nome + ": bruto " + colecao.getTotalDeducaoIncentivoBruto() + ", líquido "
        + colecao.getTotalDeducaoIncentivoLiquido() + ", disponível " + colecao.getValorDisponivelDoacao()
        + ", disponível exibido " + colecao.getValorDisponivelDoacaoExibido());
  }
}
