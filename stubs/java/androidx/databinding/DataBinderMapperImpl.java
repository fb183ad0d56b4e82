/*
 * Stand-in for the mapper that the data-binding compiler generates for the app module: it adds the
 * app's own mapper, com.melbera.DataBinderMapperImpl, loaded by name so that this runtime builds
 * before the app's screens are in the build.
 */
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        try {
            addMapper((DataBinderMapper) Class.forName("com.melbera.DataBinderMapperImpl")
                    .getDeclaredConstructor().newInstance());
        } catch (ReflectiveOperationException e) {
            // the app's mapper is not in this build: no layout is bound
        }
    }
}
