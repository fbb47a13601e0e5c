package serpro.ppgd.negocio;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Small working replacement of the framework's decimal amount, which cannot be had here. The
 * amount is a BigDecimal kept at the value's own decimal places (2 unless set); every result is
 * rounded to them half up. Text is a pt-BR number such as "10.000,00". Each change notifies the
 * value's observers.
 */
public class Valor {
  private int casasDecimais = 2;
  private BigDecimal conteudo = BigDecimal.ZERO.setScale(2);
  private final List<Observador> observadores = new ArrayList<>();

  public void setCasasDecimais(int casasDecimais) {
    this.casasDecimais = casasDecimais;
    altera(conteudo);
  }

  public void setConteudo(Valor valor) {
    altera(valor.conteudo);
  }

  public void setConteudo(Long valor) {
    altera(BigDecimal.valueOf(valor));
  }

  public void setConteudo(String texto) {
    altera(paraNumero(texto));
  }

  /** this = this op operand, for '+', '-', '*' and '/'. */
  public void append(char operacao, Valor operando) {
    append(operacao, operando.conteudo);
  }

  public void append(char operacao, String operando) {
    append(operacao, paraNumero(operando));
  }

  private void append(char operacao, BigDecimal operando) {
    switch (operacao) {
      case '+': altera(conteudo.add(operando)); break;
      case '-': altera(conteudo.subtract(operando)); break;
      case '*': altera(conteudo.multiply(operando)); break;
      case '/': altera(conteudo.divide(operando, casasDecimais, RoundingMode.HALF_UP)); break;
      default: throw new IllegalArgumentException("Operação desconhecida: " + operacao);
    }
  }

  /** Returns this op operand as a new value, leaving this unchanged. */
  public Valor operacao(char operacao, Valor operando) {
    Valor resultado = new Valor();
    resultado.setCasasDecimais(casasDecimais);
    resultado.setConteudo(this);
    resultado.append(operacao, operando);
    return resultado;
  }

  /** Compares this with the operand by "<", ">", ">=" or "=". */
  public boolean comparacao(String operador, Valor operando) {
    return comparacao(operador, operando.conteudo);
  }

  public boolean comparacao(String operador, String operando) {
    return comparacao(operador, paraNumero(operando));
  }

  private boolean comparacao(String operador, BigDecimal operando) {
    int c = conteudo.compareTo(operando);
    switch (operador) {
      case "<": return c < 0;
      case ">": return c > 0;
      case ">=": return c >= 0;
      case "=": return c == 0;
      default: throw new IllegalArgumentException("Comparação desconhecida: " + operador);
    }
  }

  public void clear() {
    altera(BigDecimal.ZERO);
  }

  public void addObservador(Observador observador) {
    observadores.add(observador);
  }

  @Override
  public String toString() {
    NumberFormat formato = NumberFormat.getNumberInstance(new Locale("pt", "BR"));
    formato.setMinimumFractionDigits(casasDecimais);
    formato.setMaximumFractionDigits(casasDecimais);
    return formato.format(conteudo);
  }

  private static BigDecimal paraNumero(String texto) {
    return new BigDecimal(texto.replace(".", "").replace(',', '.'));
  }

  private void altera(BigDecimal novo) {
    BigDecimal antigo = conteudo;
    conteudo = novo.setScale(casasDecimais, RoundingMode.HALF_UP);
    for (Observador observador : observadores) {
      observador.notifica(this, "conteudo", antigo, conteudo);
    }
  }
}
