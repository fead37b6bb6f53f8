package app.log;

import java.io.Serializable;

/**
 * {@code NamedItem} identifies nodes with a name.
 */
public interface NamedItem extends Serializable {
    /**
     * @param node the node to be tested
     */
    public boolean contains(NamedItem node);
    /**
     * @param name the target name which will be compared to the instance's
     */
    public boolean contains(String name);
    /**
     * Returns the {@code name} of the instance.
     *
     * @return the name of this item
     */
    public String getName();
}
