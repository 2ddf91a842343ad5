package unnamed;

import java.io.Serializable;

/**
 * Result of a tag or alias operation, handed to the app's receiver. The receiver passes it on
 * without reading fields.
 */
public class TagAliasResult implements Serializable {
}
