/*
 * Pairs a product group with the product matching the group's first product reference, chosen from
 * a supplied product list when the object is built.
 */
package com.obtenex.suspension_trainer.model;

import com.velvotor.webservice.dto.ProductDto;
import com.velvotor.webservice.dto.TrainingProgramDeepDto_v2_2;

import java.util.List;

public class ProductGroupWithFirstProduct extends TrainingProgramDeepDto_v2_2.ProductGroupDeepDto {
    private ProductDto mProduct;

    public ProductGroupWithFirstProduct(List<ProductDto> products, TrainingProgramDeepDto_v2_2.ProductGroupDeepDto productGroup) {
        super(productGroup.getId(), productGroup.getName(), productGroup.getProductRefs());

        // Takes the first product whose selfRef equals the group's first ref. The group's ref list
        // must not be empty, and each product checked needs a non-null selfRef. If no product
        // matches, getFirstProduct returns null.
        for (ProductDto p : products) {
            if (p.getSelfRef().equals(getProductRefs().get(0))) {
                mProduct = p;
                break;
            }
        }
    }

    public ProductDto getFirstProduct() {
        return mProduct;
    }
}
