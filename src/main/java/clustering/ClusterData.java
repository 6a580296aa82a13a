package clustering;

import java.util.ArrayList;

/**
 * One cluster: the indices of the matrix rows in it.
 */
public class ClusterData {

    private final ArrayList<Integer> instances = new ArrayList<Integer>();

    public ArrayList<Integer> getInstances() {
        return instances;
    }
}
