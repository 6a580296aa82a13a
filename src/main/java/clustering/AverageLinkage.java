package clustering;

/**
 * Linkage where the distance between two clusters is the average of the distances
 * between their members.
 */
public class AverageLinkage extends Linkage {

    public AverageLinkage(double[][] matrix, int k) {
        super(matrix, k);
    }

    @Override
    protected double combine(double a, int sizeA, double b, int sizeB) {
        return (a * sizeA + b * sizeB) / (sizeA + sizeB);
    }
}
