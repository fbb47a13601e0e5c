package serpro.ppgd.irpf.negocio.doacaodeclaracao;

/**
 * Donations to funds of the Child and Adolescent Statute (ECA).
 */
public class ColecaoEstatutoCriancaAdolescente extends ColecaoEstatuto<EstatutoCriancaAdolescente> {
}
