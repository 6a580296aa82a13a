/*
 * Groups a matrix's rows into at most k clusters. runAlgorithm seeds k centres from rows, then
 * alternately assigns each row to its nearest centre and moves each centre to the mean of its
 * rows, stopping after epoch rounds or when no assignment changes. getClustering returns the
 * clusters the last run left. The static distance and nearest are also used by Linkage and SOM.
 */
package clustering;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * k-means over a matrix's rows by Euclidean distance. The starting centres are rows spread evenly
 * through the matrix, so the same matrix always gives the same clusters.
 */
public class KMeans {

    private final double[][] matrix;
    private final int k;
    private final int epoch;
    private final ArrayList<ClusterData> clustering = new ArrayList<ClusterData>();

    public KMeans(double[][] matrix, int k, int epoch) {
        this.matrix = matrix;
        this.k = k;
        this.epoch = epoch;
    }

    static double distance(double[] a, double[] b) {
        double sum = 0;
        for (int i = 0; i < a.length; i++) {
            sum += (a[i] - b[i]) * (a[i] - b[i]);
        }
        return Math.sqrt(sum);
    }

    /**
     * The index of the row of centres nearest to values; the first one on a tie.
     */
    static int nearest(double[][] centres, double[] values) {
        int best = 0;
        double bestDistance = distance(centres[0], values);
        for (int c = 1; c < centres.length; c++) {
            double d = distance(centres[c], values);
            if (d < bestDistance) {
                best = c;
                bestDistance = d;
            }
        }
        return best;
    }

    public void runAlgorithm() {
        int n = matrix.length;
        double[][] centres = new double[k][];
        for (int c = 0; c < k; c++) {
            // Seeds are rows c*n/k, so n=4 and k=2 pick rows 0 and 2; cloning keeps the centre
            // updates from writing into the matrix.
            centres[c] = matrix[c * n / k].clone();
        }
        int[] cluster = new int[n];
        // -1 matches no centre, so with rows present the first round always counts as changed and
        // the centres move at least once.
        Arrays.fill(cluster, -1);
        for (int round = 0; round < epoch; round++) {
            boolean changed = false;
            for (int i = 0; i < n; i++) {
                int c = nearest(centres, matrix[i]);
                changed |= c != cluster[i];
                cluster[i] = c;
            }
            // The check comes before the update, so a round that reassigns nothing ends the run
            // with the centres left as they were.
            if (!changed) {
                break;
            }
            for (int c = 0; c < k; c++) {
                double[] sum = new double[matrix[0].length];
                int size = 0;
                for (int i = 0; i < n; i++) {
                    if (cluster[i] == c) {
                        size++;
                        for (int j = 0; j < sum.length; j++) {
                            sum[j] += matrix[i][j];
                        }
                    }
                }
                // A centre that won no rows keeps its old position rather than dividing by a size
                // of zero.
                for (int j = 0; j < sum.length && size > 0; j++) {
                    centres[c][j] = sum[j] / size;
                }
            }
        }
        clustering.clear();
        for (int c = 0; c < k; c++) {
            ClusterData data = new ClusterData();
            for (int i = 0; i < n; i++) {
                if (cluster[i] == c) {
                    data.getInstances().add(i);
                }
            }
            // Empty clusters are dropped, so fewer than k may come back and the later ones shift
            // down in the list.
            if (!data.getInstances().isEmpty()) {
                clustering.add(data);
            }
        }
    }

    public ArrayList<ClusterData> getClustering() {
        return clustering;
    }
}
