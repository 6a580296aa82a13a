/*
 * Trains a grid of xdim*ydim nodes on the dataset's rows and then groups the rows by nearest node.
 * cluster seeds node m with a copy of row m mod n. Each iteration pulls the winning node and every
 * node within the shrinking grid radius toward each row in turn. Afterwards each row goes to its
 * nearest trained node, and the non-empty groups come back in node order.
 */
package clustering;

/**
 * A self-organising map on a rectangular grid, trained with a linearly falling learning rate and
 * radius and a step neighbourhood. The starting nodes are taken from the data, so the same data
 * always gives the same clusters.
 */
public class SOM {

    public enum GridType { RECTANGLES }

    public enum LearningType { LINEAR }

    public enum NeighbourhoodFunction { STEP }

    private final int xdim;
    private final int ydim;
    private final int iterations;
    private final double learningRate;
    private final int initialRadius;

    /**
     * grid, learning and nbf hold the only kinds this map has.
     */
    public SOM(int xdim, int ydim, GridType grid, int iterations, double learningRate,
            int initialRadius, LearningType learning, NeighbourhoodFunction nbf) {
        this.xdim = xdim;
        this.ydim = ydim;
        this.iterations = iterations;
        this.learningRate = learningRate;
        this.initialRadius = initialRadius;
    }

    public Dataset[] cluster(Dataset data) {
        int n = data.size();
        double[][] nodes = new double[xdim * ydim][];
        // With fewer rows than nodes the rows repeat, so 4 nodes over 3 rows take rows 0, 1, 2, 0;
        // an empty dataset leaves the nodes null, skips training and returns an empty array.
        for (int m = 0; m < nodes.length && n > 0; m++) {
            nodes[m] = data.get(m % n).values().clone();
        }
        for (int t = 0; t < iterations && n > 0; t++) {
            // left runs from 1 down to 1/iterations and never reaches 0. With 10 iterations and
            // rate 1.0, round 0 moves a node all the way onto the row and round 9 a tenth of the
            // way.
            double left = 1 - (double) t / iterations;
            double rate = learningRate * left;
            double radius = initialRadius * left;
            for (int i = 0; i < n; i++) {
                double[] values = data.get(i).values();
                int best = KMeans.nearest(nodes, values);
                for (int m = 0; m < nodes.length; m++) {
                    // Node m sits at column m mod xdim and grid row m / xdim; the step
                    // neighbourhood updates every node whose grid distance to the winner is at
                    // most radius, the winner included.
                    double dx = m % xdim - best % xdim;
                    double dy = m / xdim - best / xdim;
                    if (Math.sqrt(dx * dx + dy * dy) <= radius) {
                        for (int j = 0; j < values.length; j++) {
                            nodes[m][j] += rate * (values[j] - nodes[m][j]);
                        }
                    }
                }
            }
        }
        Dataset[] byNode = new Dataset[nodes.length];
        int used = 0;
        for (int i = 0; i < n; i++) {
            int best = KMeans.nearest(nodes, data.get(i).values());
            // used counts the nodes that won at least one row, so the result array can be sized
            // exactly while keeping node order.
            if (byNode[best] == null) {
                byNode[best] = new DefaultDataset();
                used++;
            }
            byNode[best].add(data.get(i));
        }
        Dataset[] clusters = new Dataset[used];
        used = 0;
        for (Dataset node : byNode) {
            if (node != null) {
                clusters[used++] = node;
            }
        }
        return clusters;
    }
}
