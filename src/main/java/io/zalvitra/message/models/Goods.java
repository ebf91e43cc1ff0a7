/*
 * Holds one product record that Gson maps to and from JSON, with Lombok generating accessors,
 * equals, hashCode, toString, a builder and an all-arguments constructor.
 */
package io.zalvitra.message.models;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import com.google.gson.annotations.SerializedName;

@AllArgsConstructor
@Data
@Builder
public class Goods {
    @SerializedName("goodsNm")
    private String goodsNm;

    @SerializedName("goodsCd")
    private String goodsCd;

    @SerializedName("goodsCate")
    private String goodsCate;

    @SerializedName("goodsCateNm")
    private String goodsCateNm;

    @SerializedName("goodsImg")
    private String goodsImg;

    /**
     * The numbers are boxed, so a key missing from the JSON leaves null rather than zero; unboxing
     * one without a null check throws.
     */
    @SerializedName("goodsAmt")
    private Long goodsAmt;

    @SerializedName("goodsPrc")
    private Long goodsPrc;

    @SerializedName("goodsSalePrc")
    private Long goodsSalePrc;

    @SerializedName("goodsCnt")
    private Integer goodsCnt;

    // Public so that the generated equals() can use it from outside subclasses
    public boolean canEqual(Object o) {
        return o instanceof Goods;
    }
}
