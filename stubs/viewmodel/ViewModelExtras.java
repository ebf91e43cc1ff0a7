// Stand-in for androidx.lifecycle:lifecycle-viewmodel MutableCreationExtras: the creation extras a
// ComponentActivity hands to its view model factory.
package viewmodel;

import androidx.lifecycle.viewmodel.CreationExtras;

public final class ViewModelExtras extends CreationExtras {
}
