package io.zalvitra.message.models;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import com.google.gson.annotations.SerializedName;

/**
 * Any flag not set through the builder stays false, as primitive booleans default to it.
 */
@AllArgsConstructor
@Data
@Builder
public class Agreeds {
    //푸시
    @SerializedName("agreedAP")
    private boolean isPush;

    //광고
    @SerializedName("agreedAA")
    private boolean isAdvert;

    //야간
    @SerializedName("agreedAN")
    private boolean isNight;

    // Public so that the generated equals() can use it from outside subclasses
    public boolean canEqual(Object o) {
        return o instanceof Agreeds;
    }
}
