package clustering;

/**
 * Linkage where the distance between two clusters is the largest distance between
 * their members.
 */
public class CompleteLinkage extends Linkage {

    public CompleteLinkage(double[][] matrix, int k) {
        super(matrix, k);
    }

    @Override
    protected double combine(double a, int sizeA, double b, int sizeB) {
        return Math.max(a, b);
    }
}
