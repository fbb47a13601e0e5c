/*
 * Checks the incentive deduction calculation on whole declarations built from short text specs.
 * Amounts are compared by their pt-BR text, so the scale counts too: "150,0000" differs from
 * "150,00". Because the declaration recalculates on each change, its written-back fields already
 * hold results before any explicit call. The cases cover the writing and the detached calls,
 * totals by code, limits and their caps, ECA and Idoso leftovers, and half-up rounding.
 */
package serpro.ppgd.irpf.calculos;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import serpro.ppgd.irpf.negocio.DeclaracaoIRPF;
import serpro.ppgd.irpf.negocio.ItemLimiteDeducaoIncentivo;
import serpro.ppgd.irpf.negocio.doacaodeclaracao.ColecaoEstatuto;
import serpro.ppgd.irpf.negocio.doacaodeclaracao.ColecaoEstatutoCriancaAdolescente;
import serpro.ppgd.irpf.negocio.doacaodeclaracao.ColecaoEstatutoIdoso;
import serpro.ppgd.irpf.negocio.doacaodeclaracao.EstatutoCriancaAdolescente;
import serpro.ppgd.irpf.negocio.doacaodeclaracao.EstatutoIdoso;
import serpro.ppgd.irpf.negocio.doacoes.Doacao;
import serpro.ppgd.irpf.negocio.doacoes.Doacoes;
import serpro.ppgd.negocio.Valor;

public class CalculosDeducoesIncentivosTest {

  /** Donations are "code paid [non-deductible part]". */
  private static DeclaracaoIRPF declaracao(String imposto, String eca, String idoso, String... doacoes) {
    DeclaracaoIRPF dec = new DeclaracaoIRPF();
    // The tax is set first, so each following add recalculates against it.
    dec.getModeloCompleta().getImposto().setConteudo(imposto);
    for (String d : doacoes) {
      dec.getDoacoes().add(doacao(d));
    }
    // One ECA item and one Idoso item are added even at "0,00", and each add also notifies the
    // calculation.
    adicionaEca(dec.getColecaoEstatutoCriancaAdolescente(), eca);
    adicionaIdoso(dec.getColecaoEstatutoIdoso(), idoso);
    return dec;
  }

  private static Doacao doacao(String texto) {
    // Splits on single spaces: part 0 is the code, part 1 the paid amount, and an optional part 2
    // the non-deductible part, which otherwise keeps its zero default.
    String[] partes = texto.split(" ");
    Doacao doacao = new Doacao(partes[0]);
    doacao.getValorPago().setConteudo(partes[1]);
    if (partes.length > 2) {
      doacao.getParcelaNaoDedutivel().setConteudo(partes[2]);
    }
    return doacao;
  }

  private static void adicionaEca(ColecaoEstatutoCriancaAdolescente colecao, String valor) {
    EstatutoCriancaAdolescente item = new EstatutoCriancaAdolescente();
    item.getValor().setConteudo(valor);
    colecao.add(item);
  }

  private static void adicionaIdoso(ColecaoEstatutoIdoso colecao, String valor) {
    EstatutoIdoso item = new EstatutoIdoso();
    item.getValor().setConteudo(valor);
    colecao.add(item);
  }

  private static ItemLimiteDeducaoIncentivo calcula(String imposto, String eca, String idoso, String... doacoes) {
    return CalculosDeducoesIncentivos.calculaDeducaoIncentivo(declaracao(imposto, eca, idoso, doacoes));
  }

  private static void assertValor(String esperado, Valor valor) {
    assertEquals(esperado, valor.toString());
  }

  /** Gross, net, available and available shown. */
  private static void assertEstatuto(String bruto, String liquido, String disponivel, String exibido, ColecaoEstatuto<?> c) {
    assertValor(bruto, c.getTotalDeducaoIncentivoBruto());
    assertValor(liquido, c.getTotalDeducaoIncentivoLiquido());
    assertValor(disponivel, c.getValorDisponivelDoacao());
    assertValor(exibido, c.getValorDisponivelDoacaoExibido());
  }

  /** Effective ECA, effective Idoso, then the ECA, Idoso and global leftovers. */
  private static void assertEcaIdoso(ItemLimiteDeducaoIncentivo item, String... esperados) {
    // This array's order fixes the order of the expected strings; fewer than five expected values
    // throws out of bounds.
    Valor[] valores = { item.getTotalDeducoesEcaEfetivo(), item.getTotalDeducoesIdosoEfetivo(), item.getSobraECADeducao(),
        item.getSobraIdosoDeducao(), item.getSobraGlobalDeducao() };
    for (int i = 0; i < valores.length; i++) {
      assertValor(esperados[i], valores[i]);
    }
  }

  /**
   * Shared by the first two tests and mirrored by the example program; only the code 41 entry
   * carries a non-deductible part.
   */
  private static final String[] DOACOES = { "40 300,00", "41 200,00 50,00", "43 150,00", "45 150,00", "46 50,00" };

  @Test
  public void calculaEEscreveNaDeclaracao() {
    DeclaracaoIRPF dec = declaracao("10.000,00", "100,00", "50,00", DOACOES);
    // Clearing the written-back total first shows that the one-argument call itself writes 750,00
    // back, not only the earlier observer run.
    dec.getDoacoes().getTotalDeducaoIncentivo().clear();
    ItemLimiteDeducaoIncentivo item = CalculosDeducoesIncentivos.calculaDeducaoIncentivo(dec);
    assertValor("750,00", dec.getDoacoes().getTotalDeducaoIncentivo());
    assertEstatuto("100,00", "100,00", "0,00", "0,00", dec.getColecaoEstatutoCriancaAdolescente());
    assertEstatuto("50,00", "0,00", "0,00", "0,00", dec.getColecaoEstatutoIdoso());
    assertValor("850,00", item.getValorAceitoDeducaoExercicio());
  }

  @Test
  public void calculaParaOutroImpostoSemEscrever() {
    DeclaracaoIRPF dec = declaracao("10.000,00", "100,00", "50,00", DOACOES);
    Valor imposto = new Valor();
    imposto.setConteudo("2.500,00");
    // Expected limits are 6%, 1% and 3% of 2.500,00. The 6% limit is 150,00 plus code 43's 150,00
    // capped at the 25,00 ceiling, giving 175,00.
    ItemLimiteDeducaoIncentivo item = CalculosDeducoesIncentivos.calculaDeducaoIncentivo(dec, imposto);
    assertValor("175,00", item.getLimite6porcento());
    assertValor("25,00", item.getLimite1porcento());
    assertValor("75,00", item.getLimite3porcento());
    assertValor("225,00", item.getValorAceitoDeducaoExercicio());
    // The unchanged 750,00 shows the two-argument call writes nothing into the declaration.
    assertValor("750,00", dec.getDoacoes().getTotalDeducaoIncentivo());
  }

  @Test
  public void declaracaoRecalculaACadaMudanca() {
    DeclaracaoIRPF dec = new DeclaracaoIRPF();
    dec.getModeloCompleta().getImposto().setConteudo("10.000,00");
    dec.getDoacoes().add(doacao("40 300,00"));
    // No explicit call is made: the add alone refreshed the total through the observer.
    assertValor("300,00", dec.getDoacoes().getTotalDeducaoIncentivo());
    adicionaEca(dec.getColecaoEstatutoCriancaAdolescente(), "100,00");
    // Available 200,00 matches 3% of 10.000,00 (300,00) less the 100,00 ECA gross.
    assertEstatuto("100,00", "100,00", "200,00", "200,00", dec.getColecaoEstatutoCriancaAdolescente());
    adicionaIdoso(dec.getColecaoEstatutoIdoso(), "250,00");
    assertEstatuto("250,00", "200,00", "0,00", "0,00", dec.getColecaoEstatutoIdoso());
    dec.getModeloCompleta().getImposto().setConteudo("1.000,00");
    // Lowering the tax recalculates everything: 60,00 is 6% of 1.000,00, and ECA net drops to
    // 0,00.
    assertValor("60,00", dec.getDoacoes().getTotalDeducaoIncentivo());
    assertEstatuto("100,00", "0,00", "0,00", "0,00", dec.getColecaoEstatutoCriancaAdolescente());
  }

  @Test
  public void totalizaDoacoesPorCodigo() {
    Doacoes doacoes = declaracao("0,00", "0,00", "0,00", "41 200,00 50,00", "41 30,00 40,00", "41 40,00 40,00", "40 10,00").getDoacoes();
    // The flag changes the code 41 total from 150,0000 to 240,0000; these totals carry four
    // decimal places.
    assertValor("150,0000", CalculosDeducoesIncentivos.totalizarDoacoes(doacoes, new String[] { "41" }, true));
    assertValor("240,0000", CalculosDeducoesIncentivos.totalizarDoacoes(doacoes, new String[] { "41" }, false));
    // A repeated code counts the single 10,00 code 40 donation twice, giving 20,00.
    assertValor("20,0000", CalculosDeducoesIncentivos.totalizarDoacoes(doacoes, new String[] { "40", "40" }, false));
    assertValor("0,0000", CalculosDeducoesIncentivos.totalizarDoacoes(doacoes, new String[] {}, false));
  }

  @Test
  public void totalGlosadoNuncaNegativo() {
    Doacoes doacoes = declaracao("0,00", "0,00", "0,00", "42 -10,00 -20,00").getDoacoes();
    // The plain total may go negative, -10,0000 here, while the glosado total stays at zero.
    assertValor("-10,0000", CalculosDeducoesIncentivos.totalizarDoacoes(doacoes, new String[] { "42" }, false));
    assertValor("0,0000", CalculosDeducoesIncentivos.totalizarDoacoesGlosado(doacoes, new String[] { "42" }, false));
  }

  @Test
  public void totalizaEstatutos() {
    DeclaracaoIRPF dec = declaracao("0,00", "100,00", "0,00");
    adicionaEca(dec.getColecaoEstatutoCriancaAdolescente(), "25,50");
    // Sums the item amounts: 100,00 plus 25,50; an empty collection gives 0,00.
    assertValor("125,50", CalculosDeducoesIncentivos.totalizarDoacoesECA(dec.getColecaoEstatutoCriancaAdolescente()));
    assertValor("0,00", CalculosDeducoesIncentivos.totalizarDoacoesIdoso(new ColecaoEstatutoIdoso()));
  }

  @Test
  public void desportoSomaAoLimiteAteSeuTeto() {
    ItemLimiteDeducaoIncentivo item = calcula("10.000,00", "0,00", "0,00", "43 50,00");
    assertValor("600,00", item.getLimite6porcentoOriginal());
    assertValor("650,00", item.getLimite6porcento());
    assertValor("50,00", item.getTotalDeducoesIncentivo());
    // Code 43 raises the limit only up to 1% of the tax, so 150,00 adds just 100,00.
    assertValor("700,00", calcula("10.000,00", "0,00", "0,00", "43 150,00").getLimite6porcento());
  }

  @Test
  public void limitesNaIgualdadeECodigos45e46Separados() {
    ItemLimiteDeducaoIncentivo item = calcula("10.000,00", "0,00", "0,00", "40 600,00", "45 100,00", "46 300,00");
    // A code 40 donation equal to the 600,00 limit is accepted whole with no leftover.
    assertValor("600,00", item.getDeducaoIncentivoEfetiva());
    assertValor("0,00", item.getSobraDeducaoAnoCalendario());
    assertValor("100,00", item.getDeducaoEfetivaCod45());
    assertValor("100,00", item.getDeducaoEfetivaCod46());
  }

  @Test
  public void ecaEIdosoSemUsoDosCodigos40a47() {
    ItemLimiteDeducaoIncentivo item = calcula("10.000,00", "400,00", "100,00");
    // ECA is cut to 300,00 and Idoso keeps 100,00, so the accepted value is their sum, 400,00.
    assertEcaIdoso(item, "300,00", "100,00", "0,00", "200,00", "200,00");
    assertValor("400,00", item.getValorAceitoDeducaoExercicio());
    assertValor("300,00", item.getDisponivelInicialECA());
  }

  @Test
  public void ecaEIdosoComSobraAcimaDe3Porcento() {
    DeclaracaoIRPF dec = declaracao("10.000,00", "400,00", "200,00", "40 100,00");
    // The collection's shown available value stays at 0,00 while the plain one is -100,00.
    assertEcaIdoso(CalculosDeducoesIncentivos.calculaDeducaoIncentivo(dec), "300,00", "200,00", "-100,00", "-100,00", "-100,00");
    assertEstatuto("400,00", "300,00", "-100,00", "0,00", dec.getColecaoEstatutoCriancaAdolescente());
    assertEcaIdoso(calcula("10.000,00", "200,00", "100,00", "40 100,00"), "200,00", "100,00", "100,00", "200,00", "200,00");
    assertEcaIdoso(calcula("10.000,00", "350,00", "50,00", "40 100,00"), "300,00", "50,00", "-50,00", "150,00", "150,00");
    assertEcaIdoso(calcula("10.000,00", "50,00", "350,00", "40 100,00"), "50,00", "300,00", "150,00", "-50,00", "150,00");
  }

  @Test
  public void ecaEIdosoComSobraAte3Porcento() {
    // With 400,00 of code 40 already used against 600,00, ECA is held to 200,00 and Idoso gets
    // nothing.
    assertEcaIdoso(calcula("10.000,00", "250,00", "50,00", "40 400,00"), "200,00", "0,00", "0,00", "0,00", "0,00");
    ItemLimiteDeducaoIncentivo item = calcula("10.000,00", "100,00", "50,00", "40 400,00");
    assertEcaIdoso(item, "100,00", "50,00", "50,00", "50,00", "50,00");
    assertValor("200,00", item.getDisponivelInicialIdoso());
  }

  @Test
  public void arredondaMeioParaCima() {
    DeclaracaoIRPF dec = declaracao("0,75", "0,00", "0,00", "40 1,00");
    // Half-up rounding: 6% of 0,75 is 0,045, written back as 0,05.
    assertValor("0,05", dec.getDoacoes().getTotalDeducaoIncentivo());
    // 3% of 0,75 is 0,0225, which rounds to 0,02.
    assertValor("0,02", CalculosDeducoesIncentivos.calculaDeducaoIncentivo(dec).getLimite3porcento());
  }
}
