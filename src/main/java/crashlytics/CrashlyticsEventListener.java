/*
 * Single-method callback that receives an event name and its optional parameter Bundle.
 */
package crashlytics;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface CrashlyticsEventListener {


    void onEvent(@NonNull String name, @Nullable Bundle params);
}
