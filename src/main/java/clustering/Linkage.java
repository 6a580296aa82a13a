package clustering;

import java.util.ArrayList;

/**
 * Agglomerative clustering of a matrix's rows by Euclidean distance: every row starts as its own
 * cluster, and the two closest clusters merge until k remain. Subclasses say how the distances of
 * the two merged clusters to a third combine.
 */
public abstract class Linkage {

    private final double[][] matrix;
    private final int k;
    private final ArrayList<ClusterData> clustering = new ArrayList<ClusterData>();

    protected Linkage(double[][] matrix, int k) {
        this.matrix = matrix;
        this.k = k;
    }

    /**
     * The distance from the merged cluster to a third, given the distances a and b of the two
     * merged clusters to it and their sizes.
     */
    protected abstract double combine(double a, int sizeA, double b, int sizeB);

    public void runAlgorithm() {
        int n = matrix.length;
        double[][] distance = new double[n][n];
        ArrayList<ArrayList<Integer>> members = new ArrayList<ArrayList<Integer>>();
        for (int i = 0; i < n; i++) {
            members.add(new ArrayList<Integer>());
            members.get(i).add(i);
            for (int j = 0; j < i; j++) {
                distance[i][j] = distance[j][i] = KMeans.distance(matrix[i], matrix[j]);
            }
        }
        for (int left = n; left > k; left--) {
            int a = -1, b = -1;
            // The closest pair of clusters still standing; the first one found on a tie.
            for (int i = 0; i < n; i++) {
                for (int j = i + 1; j < n; j++) {
                    if (members.get(i) != null && members.get(j) != null
                            && (a < 0 || distance[i][j] < distance[a][b])) {
                        a = i;
                        b = j;
                    }
                }
            }
            for (int c = 0; c < n; c++) {
                if (members.get(c) != null && c != a && c != b) {
                    distance[a][c] = distance[c][a] = combine(distance[a][c], members.get(a).size(),
                            distance[b][c], members.get(b).size());
                }
            }
            members.get(a).addAll(members.get(b));
            members.set(b, null);
        }
        clustering.clear();
        for (ArrayList<Integer> cluster : members) {
            if (cluster != null) {
                ClusterData data = new ClusterData();
                data.getInstances().addAll(cluster);
                clustering.add(data);
            }
        }
    }

    public ArrayList<ClusterData> getClustering() {
        return clustering;
    }
}
