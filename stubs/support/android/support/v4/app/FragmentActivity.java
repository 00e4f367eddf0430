// Stands in for the support library's FragmentActivity under its full name.
package android.support.v4.app;

public class FragmentActivity extends i {
}
