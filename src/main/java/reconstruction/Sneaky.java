package reconstruction;

/**
 * Rethrows a checked exception without declaring it: {@code throw Sneaky.sneak(e)}.
 */
public final class Sneaky {

    private Sneaky() {
    }

    public static RuntimeException sneak(Throwable t) {
        throw Sneaky.<RuntimeException>doThrow(t);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> T doThrow(Throwable t) throws T {
        throw (T) t;
    }
}
