/*
 * Keeps instances in an ArrayList in the order they were added, so get(i) returns the i-th added
 * instance and size counts every add, duplicates included.
 */
package clustering;

import java.util.ArrayList;

public class DefaultDataset implements Dataset {

    private final ArrayList<Instance> instances = new ArrayList<Instance>();

    @Override
    public void add(Instance instance) {
        instances.add(instance);
    }

    @Override
    public Instance get(int index) {
        return instances.get(index);
    }

    @Override
    public int size() {
        return instances.size();
    }
}
