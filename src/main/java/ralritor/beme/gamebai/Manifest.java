/*
 * Exposes one custom permission name as a string constant.
 */
package ralritor.beme.gamebai;

public final class Manifest {
    public static final class permission {
        /**
         * The value is the package name followed by a permission suffix.
         */
        public static final String C2D_MESSAGE = "ralritor.beme.gamebai.permission.C2D_MESSAGE";
    }
}
