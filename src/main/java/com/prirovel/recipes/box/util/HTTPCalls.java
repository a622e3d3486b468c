/*
 * Scrapes recipe listings, subcategory links and recipe details from HTML pages, and downloads
 * images, all through one shared instance. getInstance creates the object, and its init builds a
 * pooled Apache HTTP client and takes the ImageCache singleton. The scraping methods send GET
 * requests through HttpUtils.sendHttpCall, parse the text with Jsoup and turn the matching
 * elements into beans. Images go through getImageFromURI, which serves a cached bitmap or
 * downloads one with HttpURLConnection and stores it. Every request URL gets a timestamp query
 * parameter. The three scraping methods catch every Exception, so on a failure the caller gets an
 * empty or partly filled list, or the bean as it was passed in.
 */
package com.prirovel.recipes.box.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.prirovel.recipes.box.beans.RecipeBean;
import com.prirovel.recipes.box.beans.SubCategoryBean;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

//SingleTon Class for HTTP Calls
public class HTTPCalls {

    // Singleton Class so that we would manage only one object
    private static HTTPCalls instance = null;

    /**
     * Relative hrefs scraped from pages are prefixed with this. The JVM system property
     * recipes.site points the app at another site, read once when this class loads.
     */
    public static final String DOMAIN_NAME = System.getProperty("recipes.site", "http://www.hamariweb.com");
    /**
     * Set in init. It stays null if building the client threw, because init only prints the error.
     */
    private DefaultHttpClient httpClient;
    /**
     * Static, so it is shared by every instance. It starts at 1 and is read through
     * getTotalPagesInCategory.
     */
    static int totalPagesInCategory = 1;

    /**
     * The process-wide ImageCache, which holds up to 15 bitmaps keyed by URL and evicts them in
     * ring order. refreshImageCache replaces it.
     */
    private ImageCache ic;

    /**
     * Always create object using this method
     */
    public static synchronized HTTPCalls getInstance() {
        // The instance is created lazily. The method is synchronized, so threads that start
        // together share one client.
        if (instance == null) {
            instance = new HTTPCalls();
        }
        return instance;
    }

    private HTTPCalls() {
        init();
    }

    /**
     * After this call the object's pool is shut down, so later requests must use a fresh object
     * from getInstance, not this one.
     */
    public void destroy() {
        // The connection pool is shut down and the static reference dropped. The next
        // getInstance() builds a new client and connection pool.
        httpClient.getConnectionManager().shutdown();
        instance = null;
    }

    /**
     * Only the http scheme on port 80 is registered with the pool, and the pool allows 100
     * connections in total.
     */
    private void init() {
        try {
            SchemeRegistry schemeRegistry = new SchemeRegistry();
            schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));

            HttpParams params = new BasicHttpParams();
            ConnManagerParams.setMaxTotalConnections(params, 100);

            ThreadSafeClientConnManager cm = new ThreadSafeClientConnManager(params, schemeRegistry);
            httpClient = new DefaultHttpClient(cm, params);
            // The value is in milliseconds, so opening a connection is limited to 20 seconds.
            httpClient.getParams().setParameter("http.connection.timeout", 20000);
            // Stale checking tests a pooled connection before it is reused, at the cost of a
            // little time per request.
            httpClient.getParams().setParameter("http.connection.stalecheck", true);

            ic = ImageCache.getImageCache();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Returns total pages in category
    public int getTotalPagesInCategory() {
        return totalPagesInCategory;
    }

    /**
     * Returns one RecipeBean for each distinct absolute link found in the listing cards, each
     * tagged with the given category.
     */
    public List<RecipeBean> getRecipesCategoryDetails(String category, String url) {

        List<RecipeBean> recipesList = new ArrayList<RecipeBean>();
        try {
            // Append the current time as a random query parameter

            String requestUrl = url + "?random=" + System.currentTimeMillis();
            // The timestamp makes each URL unique, so any cache along the way returns a fresh
            // page.
            HttpGet request = new HttpGet(requestUrl);
            request.setHeader("content-type", "text/html");
            String serverResponse = HttpUtils.sendHttpCall(httpClient, request);
            MyLogger.println("Recipes Response " + serverResponse);

            Document doc = Jsoup.parse(serverResponse);
            String title = doc.title();
            MyLogger.println("Recipes Response Title : " + title);

            // Cards are looked up by the class hovereffect first, and by project only when none
            // exist, so the two layouts are never mixed.
            Elements elements = doc.getElementsByClass("hovereffect");

            if (elements.size() == 0) {
                elements = doc.getElementsByClass("project");
            }

            List<String> linksList = new ArrayList<String>();

            // Loop through all links in recipe category
            for (Element element : elements) {
                Elements imgElements = element.getElementsByTag("img");
                Elements links = element.getElementsByTag("a");
                // A card that lacks a link or an image is skipped, and the loop goes on.
                if (links.size() == 0 || imgElements.size() == 0) {
                    continue;
                }
                // Only the first link and the first image in a card are used.
                Element link = links.get(0);
                Element img = imgElements.get(0);

                String recipeHref = link.attr("href");
                String recipeTitle = link.text();
                String recipeImage = img.attr("src");

                // When src is blank, the image URL comes from data-cfsrc. If both are blank, the
                // bean gets an empty image string.
                if (recipeImage.trim().length() == 0) {
                    recipeImage = img.attr("data-cfsrc");
                }

                if (!recipeHref.startsWith(DOMAIN_NAME)) {
                    recipeHref = DOMAIN_NAME + recipeHref;
                }

                // Add only unique links
                if (!linksList.contains(recipeHref)) {
                    // Duplicates are judged on the absolute href, and the first card's title and
                    // image are kept.
                    recipesList.add(new RecipeBean(recipeTitle, recipeImage, recipeHref, category));
                    linksList.add(recipeHref);
                }

                MyLogger.println("recipeTitle = " + recipeTitle + " , linkHref = " + recipeHref + ", recipeImage="
                        + recipeImage);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return recipesList;
    }

    /**
     * Fills the given bean in place and returns it. A call sets either a details image URL or the
     * ingredients and method HTML, never both.
     */
    public RecipeBean getRecipeDetails(RecipeBean selectedRecipe) {
        try {
            // Append the current time as a random query parameter
            String url = selectedRecipe.getLink();
            url = url + "?random=" + System.currentTimeMillis();

            HttpGet request = new HttpGet(url);
            request.setHeader("content-type", "text/html");
            String serverResponse = HttpUtils.sendHttpCall(httpClient, request);
            MyLogger.println("Recipes Response " + serverResponse);

            Document doc = Jsoup.parse(serverResponse);
            String title = doc.title();
            MyLogger.println("Recipes Response Title : " + title);

            // Each section is looked up by two IDs, and the second is used only when the first is
            // absent.
            Element contentIngredients = doc.getElementById("PageContent_lblInged");
            if (contentIngredients == null) {
                contentIngredients = doc.getElementById("1bIngredient");
            }
            Element contentMethod = doc.getElementById("PageContent_lblMethod");
            if (contentMethod == null) {
                contentMethod = doc.getElementById("Method");
            }

            // If the recipe is given as an image, use the image instead of details
            Element lblRecipe = doc.getElementById("PageContent_lblRecipe");
            // An image recipe takes priority over the text sections, even when ingredients and
            // method are present too.
            if (lblRecipe != null) {
                Elements lblRecipeChildren = lblRecipe.getElementsByAttribute("src");
                // The first element under lblRecipe with a src attribute gives the path, prefixed
                // by DOMAIN_NAME/recipes/. If no element has one, get(0) throws and the bean comes
                // back unchanged.
                String recipeImage = DOMAIN_NAME + "/recipes/" + lblRecipeChildren.get(0).attr("src");

                MyLogger.println("recipeImage : " + recipeImage);

                // Image to be downloaded rather than ingredients and methods
                selectedRecipe.setRecipeDetailsImageUrl(recipeImage);
            }

            else if (contentIngredients != null && contentMethod != null) {
                // Text is stored only when both sections were found. html() keeps the inner markup
                // rather than plain text.
                String ingredients = contentIngredients.html();
                String method = contentMethod.html();

                MyLogger.println("Ingredients : " + ingredients);
                MyLogger.println("Method : " + method);

                selectedRecipe.setIngredients(ingredients);
                selectedRecipe.setMethod(method);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return selectedRecipe;
    }

    /**
     * Title-cases the first character and each character that follows a Unicode space separator,
     * and leaves the rest as it is. For example, "chicken  KARAHI" becomes "Chicken  KARAHI". Tabs
     * and newlines don't count as spaces, and a null input throws.
     */
    public static String toTitleCase(String input) {
        StringBuilder titleCase = new StringBuilder();
        boolean nextTitleCase = true;

        for (char c : input.toCharArray()) {
            if (Character.isSpaceChar(c)) {
                nextTitleCase = true;
            } else if (nextTitleCase) {
                c = Character.toTitleCase(c);
                nextTitleCase = false;
            }

            titleCase.append(c);
        }

        return titleCase.toString();
    }

    /**
     * The cache is looked up by the exact URI string. On a miss the image is downloaded, and only
     * a non-null bitmap is cached, so a failed download is tried again on the next call and null
     * is returned.
     */
    public Bitmap getImageFromURI(String uri) throws Exception {
        Bitmap image = null;
        MyLogger.println("Downloading image from URL : " + uri);
        if (ic.containsKey(uri)) {
            image = ic.get(uri);
        } else {
            image = downloadImage(uri);
            if (image != null) {
                ic.addImage(uri, image);
            }
        }
        return image;
    }

    public boolean isImagePresent(String uri) {
        return ic.containsKey(uri);
    }

    /**
     * refreshCache only clears ImageCache's static reference, so getImageCache then builds a new,
     * empty 15-slot cache. Nothing happens if ic is null.
     */
    public void refreshImageCache() {
        if (ic != null) {
            ic.refreshCache();
            ic = ImageCache.getImageCache();
        }
    }

    /**
     * Links come from the first fontawesome-icon-list block, or from the second only when the
     * first has none. Unlike the recipe list, duplicate links are kept.
     */
    public List<SubCategoryBean> getSubCategories(String category, String url) {

        List<SubCategoryBean> subCatList = new ArrayList<SubCategoryBean>();
        try {
            // Append the current time as a random query parameter

            String requestUrl = url + "?random=" + System.currentTimeMillis();
            HttpGet request = new HttpGet(requestUrl);
            request.setHeader("content-type", "text/html");
            String serverResponse = HttpUtils.sendHttpCall(httpClient, request);

            Document doc = Jsoup.parse(serverResponse);

            // If the page has fewer than two such blocks, get throws and the catch returns an
            // empty list.
            Element categoriesContent = doc.getElementsByClass("fontawesome-icon-list").get(0);
            Element chefContent = doc.getElementsByClass("fontawesome-icon-list").get(1);

            Elements links = categoriesContent.getElementsByTag("a");

            if (links.size() == 0) {
                links = chefContent.getElementsByTag("a");
            }

            MyLogger.println("Total Links : " + links.size());

            for (Element link : links) {
                String linkHref = link.attr("href");
                String linkText = link.text();

                // A link that already starts with /recipes/ gets only DOMAIN_NAME in front, and
                // any other relative link gets DOMAIN_NAME/recipes/. So both chicken.aspx and
                // /recipes/chicken.aspx become DOMAIN_NAME/recipes/chicken.aspx.
                if (!linkHref.startsWith(DOMAIN_NAME)) {
                    if (!linkHref.startsWith("/recipes/")) {
                        linkHref = DOMAIN_NAME + "/recipes/" + linkHref;
                    } else {
                        linkHref = DOMAIN_NAME + linkHref;
                    }
                }

                subCatList.add(new SubCategoryBean(linkText, linkHref));

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return subCatList;
    }

    /**
     * Reads the whole body into memory and decodes it. It returns null on any Throwable, including
     * an OutOfMemoryError, and when BitmapFactory cannot decode the bytes.
     */
    private Bitmap downloadImage(String imageUrl) {

        InputStream input = null;
        ByteArrayOutputStream output = null;
        HttpURLConnection connection = null;
        Bitmap bitmap = null;
        String requestUrl = imageUrl + "?random=" + System.currentTimeMillis();

        try {
            URL url = new URL(requestUrl);

            connection = (HttpURLConnection) url.openConnection();
            connection.connect();

            // might be -1: server did not report the length
            int fileLength = connection.getContentLength();

            // download the file
            if (fileLength != 0) {
                // Only a reported length of 0 skips the read. A length of -1 (unknown) still
                // downloads, reading 8 KB chunks until end of stream.
                input = new BufferedInputStream(connection.getInputStream(), 8192);
                output = new ByteArrayOutputStream();

                byte data[] = new byte[8192];
                int count;
                while ((count = input.read(data)) != -1) {
                    output.write(data, 0, count);
                }
                bitmap = BitmapFactory.decodeByteArray(output.toByteArray(), 0, output.size());
            }

        } catch (Throwable t) {
            t.printStackTrace();
        } finally {
            try {

                // Cleanup runs in every case. If closing throws, the error is printed and any
                // bitmap already decoded is still returned.
                if (connection != null) {
                    connection.disconnect();
                }
                if (output != null) {
                    output.flush();
                    output.close();
                }
                if (input != null) {
                    input.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

}
