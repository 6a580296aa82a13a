/*
 * An ordered store of instances, appended to and read back by position.
 */
package clustering;

public interface Dataset {

    void add(Instance instance);

    Instance get(int index);

    int size();
}
