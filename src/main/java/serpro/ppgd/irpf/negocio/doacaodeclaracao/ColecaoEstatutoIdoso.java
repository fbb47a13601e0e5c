package serpro.ppgd.irpf.negocio.doacaodeclaracao;

/**
 * Donations to funds of the Elderly Statute (Idoso).
 */
public class ColecaoEstatutoIdoso extends ColecaoEstatuto<EstatutoIdoso> {
}
