/*
 * Calls a public method on an object by name through reflection, after checking that the owner is
 * non-null and that args and argClasses have equal lengths, with a null array counting as zero.
 */
package unnamed;

import java.lang.reflect.Method;

public class ReflectionHelper {
    public static Object invokeMethod(Object owner, String methodName, Object[] args, Class[] argClasses) throws Exception {
        checkOwner(owner);
        checkArgs(argClasses, args);
        // getMethod finds public methods only, inherited ones included, and needs the exact
        // parameter types, or it throws NoSuchMethodException.
        Method method = owner.getClass().getMethod(methodName, argClasses);
        return method.invoke(owner, args);
    }

    private static void checkOwner(Object owner) throws Exception {
        if (owner == null) {
            throw new Exception("owner can not be null");
        }
    }

    private static void checkArgs(Class<?>[] argClasses, Object[] args) throws Exception {
        int argsLength = 0;
        int classesLength = argClasses != null ? argClasses.length : 0;
        if (args != null) {
            argsLength = args.length;
        }
        if (argsLength != classesLength) {
            throw new Exception("argClasses' size is not equal to args' size");
        }
    }
}
