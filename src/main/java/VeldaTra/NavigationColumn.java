package VeldaTra;

/**
 * A navigation column a builder collects; the column builder keeps an empty list of them.
 */
public class NavigationColumn {
}
