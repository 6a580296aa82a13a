/*
 * Runs the three linkages, k-means and the SOM on tiny matrices whose clusters can be worked out
 * by hand, and compares the member index lists in the order each algorithm returns them.
 */
package clustering;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class ClusteringTest {

    /** Two clear groups, interleaved so that both starting centres of k-means fall in the first. */
    private static final double[][] IKI_GRUP = {{0, 0}, {10, 10}, {0, 1}, {10, 11}};

    private static List<List<Integer>> uyeler(ArrayList<ClusterData> kumeler) {
        List<List<Integer>> sonuc = new ArrayList<List<Integer>>();
        for (ClusterData kume : kumeler) {
            sonuc.add(kume.getInstances());
        }
        return sonuc;
    }

    @Test
    public void linkagesMergeByTheirOwnDistance() {
        double[][] dogru = {{0}, {4}, {9}, {16}, {24}};
        Linkage[] linkages = {new AverageLinkage(dogru, 2), new CompleteLinkage(dogru, 2),
                new SingleLinkage(dogru, 2), new SingleLinkage(dogru, 9)};
        for (Linkage linkage : linkages) {
            linkage.runAlgorithm();
        }
        assertEquals(List.of(List.of(0, 1, 2), List.of(3, 4)), uyeler(linkages[0].getClustering()));
        assertEquals(List.of(List.of(0, 1), List.of(2, 3, 4)), uyeler(linkages[1].getClustering()));
        assertEquals(List.of(List.of(0, 1, 2, 3), List.of(4)), uyeler(linkages[2].getClustering()));
        // With k above the row count no merge runs, so each of the 5 rows stays alone.
        assertEquals(5, linkages[3].getClustering().size());
    }

    @Test
    public void kMeansMovesItsCentresToTheGroups() {
        KMeans km = new KMeans(IKI_GRUP, 2, 10);
        km.runAlgorithm();
        assertEquals(List.of(List.of(0, 2), List.of(1, 3)), uyeler(km.getClustering()));
        // From centres (0,0) and (0,1) the first round gives only row 0 to the first centre; with
        // 10 epochs the centres then move to (0,0) and (20/3, 22/3) and the next round splits the
        // groups, while one epoch stops before the moved centres are used.
        km = new KMeans(IKI_GRUP, 2, 1);
        km.runAlgorithm();
        assertEquals(List.of(List.of(0), List.of(1, 2, 3)), uyeler(km.getClustering()));
    }

    @Test
    public void somSeparatesTwoGroups() {
        // Both nodes start in the first group, at rows 0 and 1.
        double[][] sirali = {{0, 0}, {0, 1}, {10, 10}, {10, 11}};
        Dataset veri = new DefaultDataset();
        for (int i = 0; i < sirali.length; i++) {
            veri.add(new DenseInstance(sirali[i], "" + i));
        }
        // In round 0 radius 1 reaches both nodes at rate 1, so both end on the last row; from
        // round 1 the radius is below 1, only the winner moves, and ties go to node 0, which takes
        // the first group.
        Dataset[] kumeler = new SOM(2, 1, SOM.GridType.RECTANGLES, 10, 1.0, 1,
                SOM.LearningType.LINEAR, SOM.NeighbourhoodFunction.STEP).cluster(veri);
        assertEquals(2, kumeler.length);
        assertEquals("0", kumeler[0].get(0).getID());
        assertEquals("1", kumeler[0].get(1).getID());
        assertEquals("2", kumeler[1].get(0).getID());
        assertEquals("3", kumeler[1].get(1).getID());
    }
}
