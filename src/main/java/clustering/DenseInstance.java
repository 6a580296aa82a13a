/*
 * Holds one row of values and its id as given; values() returns the very array passed to the
 * constructor, not a copy.
 */
package clustering;

public class DenseInstance implements Instance {

    private final double[] values;
    private final String id;

    public DenseInstance(double[] values, String id) {
        this.values = values;
        this.id = id;
    }

    @Override
    public String getID() {
        return id;
    }

    @Override
    public double[] values() {
        return values;
    }
}
