/*
 * Keeps items in insertion order and, on each add, notifies every registered observer with the
 * collection, "itens", a null old value and the new item.
 */
package serpro.ppgd.irpf.negocio;

import java.util.ArrayList;
import java.util.List;

import serpro.ppgd.negocio.Observador;

/**
 * List of a declaration's items; each item added notifies the collection's observers.
 */
public class Colecao<T> {
  private final List<T> itens = new ArrayList<>();
  private final List<Observador> observadores = new ArrayList<>();

  public List<T> itens() {
    // The live list is returned, so adding through it notifies nobody.
    return itens;
  }

  public void add(T item) {
    itens.add(item);
    for (Observador observador : observadores) {
      observador.notifica(this, "itens", null, item);
    }
  }

  public void addObservador(Observador observador) {
    observadores.add(observador);
  }
}
