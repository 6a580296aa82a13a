package clustering;

/**
 * One row to cluster: its values and the id that names it.
 */
public interface Instance {

    String getID();

    double[] values();
}
