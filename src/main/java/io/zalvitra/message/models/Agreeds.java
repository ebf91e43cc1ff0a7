package io.zalvitra.message.models;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import w5.b_2;

/**
 * Any flag not set through the builder stays false, as primitive booleans default to it.
 */
@AllArgsConstructor
@Data
@Builder
public class Agreeds {
    //푸시
    @b_2("agreedAP")
    private boolean isPush;

    //광고
    @b_2("agreedAA")
    private boolean isAdvert;

    //야간
    @b_2("agreedAN")
    private boolean isNight;

    // Public so that the generated equals() can use it from outside subclasses
    public boolean canEqual(Object o) {
        return o instanceof Agreeds;
    }
}
