package io.zalvitra.message.models;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import w5.b_2;

@AllArgsConstructor
@Data
@Builder
public class Goods {
    @b_2("goodsNm")
    private String goodsNm;

    @b_2("goodsCd")
    private String goodsCd;

    @b_2("goodsCate")
    private String goodsCate;

    @b_2("goodsCateNm")
    private String goodsCateNm;

    @b_2("goodsImg")
    private String goodsImg;

    /**
     * Numeric fields are boxed, so any not set through the builder stay null; check for null
     * before unboxing.
     */
    @b_2("goodsAmt")
    private Long goodsAmt;

    @b_2("goodsPrc")
    private Long goodsPrc;

    @b_2("goodsSalePrc")
    private Long goodsSalePrc;

    @b_2("goodsCnt")
    private Integer goodsCnt;

    // Public so that the generated equals() can use it from outside subclasses
    public boolean canEqual(Object o) {
        return o instanceof Goods;
    }
}
