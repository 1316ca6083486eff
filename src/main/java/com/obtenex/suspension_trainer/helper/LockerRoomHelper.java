/*
 * Loads product-profile data for the locker room screen, flattens product groups into
 * ProductWithGroupRef rows, and keeps a favorites map on disk. The fetch* methods only start a
 * LockerRoomDataTask. The *Process methods make blocking Retrofit calls to api_url and store their
 * results in fields that the getters return. While flattening, one row per group may carry a
 * load-more reference. onBindViewHolder uses it to show a load-more control, and
 * fetchLoadMoreProcess parses it into profile and group ids. The constructor reads favorites from
 * a file, and every add or remove rewrites that whole file.
 */
package com.obtenex.suspension_trainer.helper;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.obtenex.suspension_trainer.R;
import com.obtenex.suspension_trainer.asynctask.LockerRoomDataTask;
import com.obtenex.suspension_trainer.exception.LockerRoomException;
import com.obtenex.suspension_trainer.exception.NoNetworkException;
import com.obtenex.suspension_trainer.listener.LockerRoomDataListener;
import com.obtenex.suspension_trainer.model.ProductWithGroupRef;
import com.obtenex.suspension_trainer.viewholder.LockerRoomViewHolder;
import com.velvotor.webservice.dto.ProductDto;
import com.velvotor.webservice.dto.ProductProfileGroupProductsPublicDto;
import com.velvotor.webservice.dto.ProductProfilePublicDeepDto_v1_1;
import com.velvotor.webservice.dto.ProductProfilesPublicV1_1Dto;
import com.velvotor.webservice.dto.TrainingProgramDeepDto_v2_2;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.http.GET;
import retrofit.http.Headers;
import retrofit.http.Path;

public class LockerRoomHelper {
    /**
     * Limits how many refs per group buildDefaultListForHome looks at. It is also the exact group
     * size at which fetchProfileDataProcess attaches a page ref to the last product.
     */
    public static final int MAX_DEFAULT_PRODUCTS = 3;
    /**
     * Binding only checks whether the load-more ref is null. Any non-null value, including this
     * one, shows the load-more control.
     */
    public static final String LOAD_MORE_WITHOUT_FETCH = "true";
    /**
     * Keyed by product selfRef, so a product added twice keeps only the latest entry.
     */
    private HashMap<String,ProductWithGroupRef> mFavProductMap;
    private ProductProfilesPublicV1_1Dto mProductProfiles;
    private ProductProfilePublicDeepDto_v1_1 mProfileData;
    private List<ProductWithGroupRef> mProfileProducts;
    private List<ProductDto> mProductsFromPoke;
    private Context mContext;
    private static final String FAV_PRODUCT_MAP_FILENAME = "fav_product_map_filename";

    /**
     * Results returned by addToFav and removeFromFav.
     */
    public enum FavActionStatus{
        ALREADY_EXISTS,
        NOT_FOUND,
        FAIL_SAVING,
        SUCCESS;
    }

    /**
     * Retrofit interface for fetching the product profiles
     */
    interface ObtenexProductProfilesResource {
        /**
         * Retrofit 1 synchronous interfaces: each fetch blocks until the response body is
         * converted to the return type. The Accept header selects the media type the server
         * returns.
         */
        @GET("/v1/product_profiles/")
        @Headers("Accept: application/vnd.obtenex.product-profile-public-v1+json; level=1")
        ProductProfilesPublicV1_1Dto fetch();
    }

    /**
     * Retrofit interface for fetching single profile data
     */
    interface ObtenexSingleProductProfileResource {
        @GET("/v1/product_profiles/{id}")
        @Headers("Accept: application/vnd.obtenex.product-profile-public-deep-v1+json; level=1")
        ProductProfilePublicDeepDto_v1_1 fetch(@Path("id") String token);
    }

    /**
     * Retrofit interface for fetching load more products for more than 3 products product group
     */
    interface ObtenexLoadMoreProductsResource {
        /**
         * Both ids come from splitting a load-more ref in fetchLoadMoreProcess.
         */
        @GET("/v1/product_profiles/{id_profile}/groups/{id_group}")
        @Headers("Accept: application/vnd.obtenex.products-public-v1+json; level=0")
        ProductProfileGroupProductsPublicDto fetch(@Path("id_profile") String profileId,
                                                   @Path("id_group") String groupId);
    }

    /**
     * Constructor
     *
     * @param context
     */
    public LockerRoomHelper(Context context) {
        // All fields start as empty objects, so the getters return empty data, not null, before
        // any fetch.
        mContext = context;
        mFavProductMap = new HashMap<>();
        mProductProfiles = new ProductProfilesPublicV1_1Dto();
        mProfileProducts = new ArrayList<>();
        mProfileData = new ProductProfilePublicDeepDto_v1_1();
        mProductsFromPoke = new ArrayList<>();
        // Reads the favorites file on the calling thread during construction.
        getFavProductListFromCache();
    }

    /**
     * Method to build the default list for Home View
     *
     * @param productGroupList
     * @return
     */
    public static ArrayList<ProductWithGroupRef> buildDefaultListForHome(
            List<TrainingProgramDeepDto_v2_2.ProductGroupDeepDto> productGroupList,
            ArrayList<ProductDto> products) {
        ArrayList<ProductWithGroupRef> finalProductList = new ArrayList<>();
        // Rows come out group by group. Within a group they follow the order of the products list,
        // not the order of the group's refs.
        for (TrainingProgramDeepDto_v2_2.ProductGroupDeepDto group : productGroupList) {
            List<String> productRefs = group.getProductRefs();
            ArrayList<ProductWithGroupRef> tempProducts = new ArrayList<>();
            // Only the first three refs are kept. For refs [a,b,c,d,e] only a, b and c can match.
            if (productRefs.size() > MAX_DEFAULT_PRODUCTS) {
                productRefs = productRefs.subList(0, MAX_DEFAULT_PRODUCTS);
            }
            for (ProductDto p : products) {
                if (!productRefs.contains(p.getSelfRef())) {
                    continue;
                }
                // The third matched product gets the marker. This also happens when a group has
                // exactly three refs. For example, refs [a,b,c] with products ordered c, x, a, b
                // give rows c, a and b(marker).
                if (tempProducts.size() == (MAX_DEFAULT_PRODUCTS - 1)) {
                    tempProducts.add(new ProductWithGroupRef(p, group.getName(), LOAD_MORE_WITHOUT_FETCH));
                } else {
                    tempProducts.add(new ProductWithGroupRef(p, group.getName(), null));
                }
            }
            finalProductList.addAll(tempProducts);
        }
        return finalProductList;
    }

    /**
     * Method to bind the data to the ViewHolder.
     *
     * @param position
     * @param holder
     * @param products
     * @param favProducts
     */
    public static void onBindViewHolder(int position, LockerRoomViewHolder holder,
                                        List<ProductWithGroupRef> products,
                                        HashMap<String, ProductWithGroupRef> favProducts,
                                        int loadingDrawable) {
        String group;
        ProductWithGroupRef product = products.get(position);
        // The header text is taken from the product's group name, which can be null.
        group = null;
        if (product.getGroupName() != null) {
            group = product.getGroupName();
        }
        boolean showGroup = false;

        // A header shows on the first row and on any row whose group name differs from the row
        // above. If the previous entry is null, showGroup stays false.
        if (group != null) {
            if (position == 0) {
                showGroup = true;
            } else {
                ProductWithGroupRef prevProduct = products.get(position - 1);
                if (prevProduct != null) {
                    if (!product.getGroupName().equals(prevProduct.getGroupName())) {
                        showGroup = true;
                    } else {
                        showGroup = false;
                    }
                }
            }
            // The text is set even when the header will be hidden, so a recycled holder never
            // keeps the text of another group.
            holder.mTxtGroup.setText(group);
        }
        holder.mTxtGroup.setVisibility(showGroup ? View.VISIBLE : View.GONE);
        holder.mTxtName.setText(product.getName());

        ImageHelper.setImage(holder.itemView.getContext(), product.getImageRef(), holder.mImgPhoto, loadingDrawable,
                ImageHelper.ImageType.APP_ICON);
        ImageHelper.setImage(holder.itemView.getContext(), product.getProductBrandImageRef(), holder.mCategoryImg, R.drawable.icon_fit,
                ImageHelper.ImageType.ACTIVITY_TYPE_ICON);
        // The heart icon reflects membership of the product's selfRef in the favorites map passed
        // in.
        holder.mAddFav.setImageResource(favProducts.containsKey(product.getSelfRef())
                ? R.drawable.heart_icon_active : R.drawable.heart_icon);
        // The load-more container appears only on rows whose load-more ref is non-null.
        holder.mContainerLoadMore.setVisibility(product.getLoadMoreRef() == null ? View.GONE : View.VISIBLE);
    }

    /**
     * Return the HashMap with the favorite product list
     *
     * @return
     */
    public HashMap<String, ProductWithGroupRef> getFavProductMap() {
        return mFavProductMap;
    }

    /**
     * Read the list of the  favorite product from a cache file
     */
    private void getFavProductListFromCache() {
        try {
            // The file holds one Java-serialized String containing a JSON array of products. This
            // must match the format written by saveFavProductListToCache.
            File file = new File(mContext.getFilesDir().toString(), FAV_PRODUCT_MAP_FILENAME);
            FileInputStream fis = new FileInputStream(file);
            try {
                ObjectInputStream inputStream = new ObjectInputStream(fis);

                JsonParser parser = new JsonParser();
                JsonArray jArray = parser.parse((String) inputStream.readObject()).getAsJsonArray();

                Gson gson = new Gson();
                ProductWithGroupRef p;
                for (JsonElement obj : jArray) {
                    p = gson.fromJson(obj, ProductWithGroupRef.class);
                    // Entries that share a selfRef overwrite each other, so the last one in the
                    // array wins.
                    mFavProductMap.put(p.getSelfRef(), p);
                }
                inputStream.close();
            } finally {
                fis.close();
            }
        } catch (Exception ex) {
            // Any failure, including a missing file on first run, is only printed. The map keeps
            // whatever entries were read before the failure.
            System.out.println(ex.toString());
        }
    }

    /**
     * Save the list favorite product to a cache file
     *
     * @return true if the action was successful, false otherwise
     */
    private boolean saveFavProductListToCache() {
        try {
            File file = new File(mContext.getFilesDir(), FAV_PRODUCT_MAP_FILENAME);
            FileOutputStream fos = new FileOutputStream(file);
            try {
                ObjectOutputStream outputStream = new ObjectOutputStream(fos);

                // The whole map is rewritten each time, not just the changed entry.
                ArrayList<ProductWithGroupRef> list = new ArrayList<>(mFavProductMap.values());
                outputStream.writeObject(new Gson().toJson(list));
                outputStream.flush();
                outputStream.close();
            } finally {
                fos.close();
            }
            return true;
        } catch (IOException ex) {
            System.out.println(ex.toString());
            return false;
        }
    }

    /**
     * Return the list of the product profiles
     *
     * @return ProductProfilesPublicV1_1Dto
     */
    public ProductProfilesPublicV1_1Dto getProductProfiles() {
        return mProductProfiles;
    }

    /**
     * Start an Async task to fetch the locker room data and then retrieves the data to the listener
     *
     * @param listener
     */
    public void fetchProfiles(LockerRoomDataListener listener) {
        new LockerRoomDataTask(listener).execute();
    }

    /**
     * Fetch the list of available profiles and sets the data in the class
     *
     * @throws LockerRoomException
     */
    public void fetchProfilesProcess() throws LockerRoomException {
        String url = mContext.getString(R.string.api_url);
        RestAdapter adapter;
        ObtenexProductProfilesResource app;
        try {
            // Thrown before any adapter is built. The catch below handles only RetrofitError, so
            // this exception leaves the method unchanged.
            if (!Utils.isConnected(mContext)) {
                throw new NoNetworkException();
            } else {
                adapter = new RestAdapter.Builder().setEndpoint(url).build();
                app = adapter.create(ObtenexProductProfilesResource.class);
                // mProductProfiles is replaced only when the call succeeds. On failure it keeps
                // its previous value.
                mProductProfiles = app.fetch();
            }
        } catch (RetrofitError e) {
            // In Retrofit 1, getResponse is null for network failures with no HTTP response. In
            // that case the URL is not logged.
            Response errResponse = e.getResponse();
            if (errResponse != null) {
                Log.i("retro", e.getUrl());
            }
            throw new LockerRoomException(e, LockerRoomException.LockerRoomExceptionType.FETCH_PROFILES_FAILED);
        }
    }

    /**
     * Add the product to the favorite list
     *
     * @param p ProductWithGroupRef
     * @return FavActionStatus
     */
    public FavActionStatus addToFav(ProductWithGroupRef p) {
        if (mFavProductMap.containsKey(p.getSelfRef())) {
            return FavActionStatus.ALREADY_EXISTS;
        } else {
            // The map is updated before saving. On FAIL_SAVING the product stays a favorite in
            // memory until the next process start reloads the file.
            mFavProductMap.put(p.getSelfRef(), p);
            return saveFavProductListToCache() ? FavActionStatus.SUCCESS : FavActionStatus.FAIL_SAVING;
        }
    }

    /**
     * Remove the product from the favorite list
     *
     * @param p ProductWithGroupRef
     * @return FavActionStatus
     */
    public FavActionStatus removeFromFav(ProductWithGroupRef p) {
        if (!mFavProductMap.containsKey(p.getSelfRef())) {
            return FavActionStatus.NOT_FOUND;
        } else {
            // As in addToFav, the removal stays in memory even when saving fails.
            mFavProductMap.remove(p.getSelfRef());
            return saveFavProductListToCache() ? FavActionStatus.SUCCESS : FavActionStatus.FAIL_SAVING;
        }
    }

    /**
     * Check is a product is marked as favorite
     *
     * @param p ProductWithGroupRef
     * @return boolean
     */
    public boolean isFavorite(ProductWithGroupRef p) {
        return (mFavProductMap.containsKey(p.getSelfRef()));
    }

    /**
     * Return the data of the profile
     *
     * @return
     */
    public ProductProfilePublicDeepDto_v1_1 getProfileData() {
        return mProfileData;
    }

    /**
     * Return the list of the product from a profile
     *
     * @return List<ProductWithGroupRef>
     */
    public List<ProductWithGroupRef> getProfileProducts() {
        return mProfileProducts;
    }

    /**
     * Start an Async Task to retrieve the data of a product profile
     *
     * @param profileToken
     * @param listener
     */
    public void fetchProfileData(String profileToken, LockerRoomDataListener listener) {
        new LockerRoomDataTask(profileToken, listener).execute();
    }

    /**
     * Fetch the data from a product profile and sets into the class
     *
     * @param profileToken
     * @throws LockerRoomException
     */
    public void fetchProfileDataProcess(String profileToken) throws LockerRoomException {
        String url = mContext.getString(R.string.api_url);
        RestAdapter adapter;
        ObtenexSingleProductProfileResource app;
        try {
            if (!Utils.isConnected(mContext)) {
                throw new NoNetworkException();
            }
            adapter = new RestAdapter.Builder().setEndpoint(url).build();
            app = adapter.create(ObtenexSingleProductProfileResource.class);
            // mProfileData is replaced before the groups are flattened. If flattening throws, the
            // new profile sits beside the old product list.
            mProfileData = app.fetch(profileToken);

            List<ProductWithGroupRef> products = new ArrayList<>();
            for (ProductProfilePublicDeepDto_v1_1.ProductGroupDto pg : mProfileData.getProductGroups()) {
                int listSize = pg.getProducts().size();
                for (int i = 0; i < listSize; i++) {
                    ProductProfilePublicDeepDto_v1_1.ProductDto p = pg.getProducts().get(i);
                    // Only a group with exactly three products gets a page ref, and it goes on its
                    // last row. Groups of 2 or 4 products get no load-more row.
                    if (listSize == MAX_DEFAULT_PRODUCTS && i == (listSize - 1)) {
                        products.add(new ProductWithGroupRef(p, pg.getName(), pg.getAllProductsPageRef()));
                    } else {
                        products.add(new ProductWithGroupRef(p, pg.getName(), null));
                    }
                }
            }
            // The list is replaced only after the loop completes, so readers never see a
            // half-built list.
            mProfileProducts = new ArrayList<>();
            mProfileProducts.addAll(products);
        } catch (RetrofitError e) {
            Response errResponse = e.getResponse();
            if (errResponse != null) {
                Log.i("retro", e.getUrl());
            }
            throw new LockerRoomException(e, LockerRoomException.LockerRoomExceptionType.FETCH_PROFILE_DATA_FAILED);
        }
    }

    /**
     * Start an Async Task to retrieve more products of a product group
     *
     * @param loadMoreRef
     * @param proudtGroupName
     * @param listener
     */
    public void fetchMoreProducts(String loadMoreRef, String proudtGroupName, LockerRoomDataListener listener) {
        new LockerRoomDataTask(loadMoreRef, proudtGroupName, listener).execute();
    }

    /**
     * Fetch the load more products for a profile and returns a list of the products
     *
     * @param loadMoreRef
     * @param productGroupName
     * @return List<ProductWithGroupRef>
     * @throws LockerRoomException
     */
    public List<ProductWithGroupRef> fetchLoadMoreProcess(String loadMoreRef, String productGroupName)
            throws LockerRoomException {
        List<ProductWithGroupRef> result = new ArrayList<>();
        String url = mContext.getString(R.string.api_url);
        RestAdapter adapter;
        ObtenexLoadMoreProductsResource app;
        try {
            if (!Utils.isConnected(mContext)) {
                throw new NoNetworkException();
            }
            adapter = new RestAdapter.Builder().setEndpoint(url).build();
            app = adapter.create(ObtenexLoadMoreProductsResource.class);
            // For a ref ending ".../product_profiles/P/groups/G", the last piece is G and the
            // third from last is P. String.split drops trailing empty strings, so a trailing slash
            // still works. A ref with fewer than three pieces throws
            // ArrayIndexOutOfBoundsException.
            String splitString[] = loadMoreRef.split("/");
            String profileId = splitString[splitString.length - 3];
            String groupId = splitString[splitString.length - 1];
            ProductProfileGroupProductsPublicDto extraProducts = app.fetch(profileId, groupId);
            for (ProductProfilePublicDeepDto_v1_1.ProductDto p : extraProducts.getProducts()) {
                // Extra products get no load-more ref, so they never show a second load-more
                // control.
                result.add(new ProductWithGroupRef(p, productGroupName, null));
            }
            return result;
        } catch (RetrofitError e) {
            Response errResponse = e.getResponse();
            if (errResponse != null) {
                Log.i("retro", e.getUrl());
            }
            throw new LockerRoomException(e, LockerRoomException.LockerRoomExceptionType.FETCH_LOAD_MORE_DATA_FAILED);
        }
    }

    /**
     * Return a product
     *
     * @param productRef Product
     * @return ProductWithGroupRef
     */
    public ProductWithGroupRef retrieveProduct(String productRef) {
        // A linear search of the flattened profile products only, not the poke products. It
        // returns the first match by selfRef, or null if none matches.
        for (ProductWithGroupRef ref : mProfileProducts) {
            if (ref.getSelfRef().equals(productRef)) {
                return ref;
            }
        }
        return null;
    }

    public void setProductsFromPoke(List<ProductDto> products) {
        // Clearing first makes each call replace the stored products instead of appending to them.
        mProductsFromPoke.clear();
        mProductsFromPoke.addAll(products);
    }

    public List<ProductWithGroupRef> buildCustomGroup(List<ProductDto> products) {
        List<ProductWithGroupRef> productWithGroupRefs = new ArrayList<>();
        for (ProductDto product : products) {
            // Every product gets the same fixed group name and no load-more ref. Binding then
            // shows them under one header with no load-more control.
            productWithGroupRefs.add(new ProductWithGroupRef(product, "Special Promotions", null));
        }
        return productWithGroupRefs;
    }

    public  List<ProductWithGroupRef> getProductsFromPoke() {
        // New wrapper objects are built on every call, so changes to the returned list do not
        // affect the stored products.
        return mProductsFromPoke != null ? buildCustomGroup(mProductsFromPoke) : null;
    }
}
