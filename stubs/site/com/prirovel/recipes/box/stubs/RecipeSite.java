package com.prirovel.recipes.box.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import javax.imageio.ImageIO;

/**
 * Stand-in for the recipe site, which can't be reached from here: a small HTTP server on
 * 127.0.0.1 with a recipes home page, two category pages, recipe pages in the text forms and the
 * image form, and small JPEG images: under /images/ sent with their length, under /recipes/images/
 * chunked with none. Pages are shaped as HTTPCalls reads
 * them; absolute image addresses are built from the request's Host.
 */
public class RecipeSite {

	/** The system property that HTTPCalls reads for the site's address. */
	public static final String PROPERTY = "recipes.site";

	/**
	 * Starts the site on a free port and points the app at it, once a JVM; gives its address.
	 */
	public static synchronized String startOnce() throws Exception {
		if (System.getProperty(PROPERTY) == null)
			System.setProperty(PROPERTY, "http://127.0.0.1:" + start(0).getAddress().getPort());
		return System.getProperty(PROPERTY);
	}

	public static HttpServer start(int port) throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", RecipeSite::handle);
		server.start();
		return server;
	}

	static void handle(HttpExchange exchange) throws java.io.IOException {
		String path = exchange.getRequestURI().getPath();
		String images = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/images/";
		String page = null;
		if (path.equals("/recipes/")) {
			page = "<ul class='fontawesome-icon-list'><li><a href='soups.aspx'>Soups</a></li>"
					+ "<li><a href='/recipes/desserts.aspx'>Desserts</a></li></ul>"
					+ "<ul class='fontawesome-icon-list'><li><a href='chef_zakir.aspx'>Chef Zakir</a></li></ul>";
		} else if (path.equals("/recipes/soups.aspx")) {
			page = card("hovereffect", "/recipes/tomato_soup.aspx", "Tomato Soup", "src='" + images + "tomato.jpg'")
					+ card("hovereffect", "/recipes/lentil_soup.aspx", "Lentil Soup", "src='" + images + "lentil.jpg'")
					+ card("hovereffect", "/recipes/tomato_soup.aspx", "Tomato Soup", "src='" + images + "tomato.jpg'");
		} else if (path.equals("/recipes/desserts.aspx")) {
			page = card("project", "/recipes/kheer.aspx", "Kheer", "src='' data-cfsrc='" + images + "kheer.jpg'");
		} else if (path.equals("/recipes/tomato_soup.aspx")) {
			page = "<span id='PageContent_lblInged'>2 <b>tomatoes</b><br>1 cup water</span>"
					+ "<span id='PageContent_lblMethod'>Boil the tomatoes in the water.</span>";
		} else if (path.equals("/recipes/lentil_soup.aspx")) {
			page = "<div id='1bIngredient'>1 cup lentils</div><div id='Method'>Simmer the lentils.</div>";
		} else if (path.equals("/recipes/kheer.aspx")) {
			page = "<span id='PageContent_lblRecipe'><img src='images/kheer_recipe.jpg'></span>";
		} else if (path.startsWith("/images/") || path.startsWith("/recipes/images/")) {
			send(exchange, 200, "image/jpeg", jpeg(path.hashCode()));
			return;
		}
		if (page == null)
			send(exchange, 404, "text/html", "<html>Not found</html>".getBytes(StandardCharsets.UTF_8));
		else
			send(exchange, 200, "text/html; charset=utf-8",
					("<html><head><title>Recipes</title></head><body>" + page + "</body></html>").getBytes(StandardCharsets.UTF_8));
	}

	static String card(String cardClass, String link, String title, String imageAttributes) {
		return "<div class='" + cardClass + "'><img " + imageAttributes + "><a href='" + link + "'>" + title + "</a></div>";
	}

	/** A small JPEG: one solid square whose colour comes from the seed. */
	static byte[] jpeg(int seed) throws java.io.IOException {
		BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
		Graphics2D graphics = image.createGraphics();
		graphics.setColor(Color.WHITE);
		graphics.fillRect(0, 0, 64, 48);
		graphics.setColor(new Color(seed & 0xFFFFFF));
		graphics.fillRect(16, 8, 32, 32);
		graphics.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "jpg", out);
		return out.toByteArray();
	}

	static void send(HttpExchange exchange, int status, String type, byte[] body) throws java.io.IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		boolean chunked = exchange.getRequestURI().getPath().startsWith("/recipes/images/");
		exchange.sendResponseHeaders(status, chunked ? 0 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

}
