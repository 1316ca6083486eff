/*
 * Turns a product from one of two DTO shapes into a profile product that also carries a group name
 * and a load-more reference. Both public constructors read the shared fields through getters and
 * pass them to one private constructor. That constructor hands the product fields to the parent
 * and stores the two extra values through their setters.
 */
package com.obtenex.suspension_trainer.model;

import com.velvotor.webservice.dto.ProductDto;
import com.velvotor.webservice.dto.ProductProfilePublicDeepDto_v1_1;

public class ProductWithGroupRef extends ProductProfilePublicDeepDto_v1_1.ProductDto {
    private String groupName;
    private String loadMoreRef;

    private ProductWithGroupRef(String selfRef, String name, String purchaseUrl,
                                String productImageRef, String productBrandImageRef,
                                String groupName, String loadMoreRef) {
        // The parent receives the image ref before the purchase URL, which is a different order
        // from this constructor's own parameters.
        super(selfRef, name, productImageRef, purchaseUrl, productBrandImageRef);
        setGroupName(groupName);
        setLoadMoreRef(loadMoreRef);
    }

    public ProductWithGroupRef(ProductProfilePublicDeepDto_v1_1.ProductDto p, String groupName, String loadMoreRef) {
        this(p.getSelfRef(), p.getName(), p.getPurchaseURL(), p.getImageRef(), p.getProductBrandImageRef(), groupName, loadMoreRef);
    }

    /**
     * This overload fills the brand image slot with getProductBrandRef, while the other overload
     * uses getProductBrandImageRef.
     */
    public ProductWithGroupRef(ProductDto p, String groupName, String loadMoreRef) {
        this(p.getSelfRef(), p.getName(), p.getPurchaseURL(), p.getImageRef(), p.getProductBrandRef(), groupName, loadMoreRef);
    }


    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getLoadMoreRef() {
        return loadMoreRef;
    }

    public void setLoadMoreRef(String loadMoreRef) {
        this.loadMoreRef = loadMoreRef;
    }
}
