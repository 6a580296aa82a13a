package clustering;

/**
 * Linkage where the distance between two clusters is the smallest distance between
 * their members.
 */
public class SingleLinkage extends Linkage {

    public SingleLinkage(double[][] matrix, int k) {
        super(matrix, k);
    }

    @Override
    protected double combine(double a, int sizeA, double b, int sizeB) {
        return Math.min(a, b);
    }
}
