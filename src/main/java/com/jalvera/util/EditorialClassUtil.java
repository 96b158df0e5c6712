/*
 * Maps screens of the editorial library to their activity classes and starts them with intents.
 * Every launch adds FLAG_ACTIVITY_NEW_TASK, so any Context, not only an Activity, can start them.
 * The openEditorialActivity overloads funnel into one another. An id becomes an ETEditorialBean
 * and an "id=<id>" query, and missing flags default to false. The category id, query and flags go
 * into an ETCategoryProperty, which is wrapped in an ETEditorialProperty and sent as the
 * editorial_property extra.
 */
package com.jalvera.util;

import android.content.Context;
import android.content.Intent;

import com.jalvera.activity.ETCategoryActivity;
import com.jalvera.activity.ETCategoryHeaderActivity;
import com.jalvera.activity.EditorialMultipleActivity;
import com.jalvera.activity.PointsActivity;
import com.jalvera.activity.TranslatorActivity;
import com.jalvera.activity.WordsActivity;
import com.jalvera.model.ETCategoryProperty;
import com.jalvera.model.ETEditorialBean;
import com.jalvera.model.ETEditorialProperty;

public class EditorialClassUtil {
	/**
	 * Only category type 1010 opens the header-style category screen; every other value, zero and
	 * negatives included, opens the plain one.
	 */
	public static Class<?> getCategoryClass(int categoryType) {
		if (categoryType != 1010) {
			return ETCategoryActivity.class;
		}
		return ETCategoryHeaderActivity.class;
	}

	public static Class<?> getEditorialClass() {
		return EditorialMultipleActivity.class;
	}

	public static Class<?> getTranslatorClass() {
		return TranslatorActivity.class;
	}

	public static Class<?> getWordsClass() {
		return WordsActivity.class;
	}

	public static Class<?> getPointsClass() {
		return PointsActivity.class;
	}

	/**
	 * Id 42 gives the query id=42; the web-view flag defaults to false.
	 */
	public static void openEditorialActivity(Context context,int id,int catId,boolean isNotification) {
		String url = "id="+id;
		ETEditorialBean editorial = new ETEditorialBean().setId(id);
		openEditorialActivity(context,editorial,catId,url,isNotification);
	}

	/**
	 * Dynamic links are never marked as notifications, but the caller chooses the web-view flag.
	 */
	public static void openEditorialActivityByDynamicLink(Context context,int id,int catId,boolean isWebView) {
		String url = "id="+id;
		ETEditorialBean editorial = new ETEditorialBean().setId(id);
		openEditorialActivity(context,editorial,catId,url,false,isWebView);
	}

	/**
	 * The selected text travels to the translator screen as the trans_word extra.
	 */
	public static void openTranslatorActivity(Context context,String selectedText) {
		Intent intent = new Intent(context, getTranslatorClass());
		intent.putExtra("trans_word", selectedText);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public static void openWordsActivity(Context context) {
		Intent intent = new Intent(context, getWordsClass());
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public static void openPointsActivity(Context context) {
		Intent intent = new Intent(context, getPointsClass());
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public static void openEditorialActivity(Context context, int id,int categoryId,String url) {
		ETEditorialBean editorial = new ETEditorialBean().setId(id);
		openEditorialActivity(context,editorial,categoryId,url);
	}

	public static void openEditorialActivity(Context context, ETEditorialBean editorial,int categoryId,String url) {
		openEditorialActivity(context,editorial,categoryId,url,false);
	}

	public static void openEditorialActivity(Context context, ETEditorialBean editorial,int categoryId,String url,boolean isNotification) {
		openEditorialActivity(context,editorial,categoryId,url,isNotification,false);
	}

	/**
	 * Packs the category id, query, web-view flag and notification flag into one category property
	 * before wrapping it with the editorial.
	 */
	public static void openEditorialActivity(Context context, ETEditorialBean editorial, int categoryId, String url, boolean isNotification, boolean isWebView) {
		ETCategoryProperty categoryProperty = ETCategoryProperty.Builder().setCatId(categoryId).setQuery(url).setWebView(isWebView).setNotification(isNotification);
		openEditorialActivity(context,editorial,categoryProperty);
	}

	public static void openEditorialActivity(Context context, ETEditorialBean editorial,ETCategoryProperty categoryProperty) {
		ETEditorialProperty editorialProperty = ETEditorialProperty.Builder().setEditorial(editorial).setCategoryProperty(categoryProperty);
		openEditorialActivity(context,editorialProperty);
	}

	public static void openEditorialActivity(Context context, ETEditorialProperty editorialProperty) {
		Intent intent = new Intent(context, getEditorialClass());
		intent.putExtra("editorial_property", editorialProperty);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * Returns the object from getClone with its category id set to categoryId; setCatId is never
	 * called on the property passed in.
	 */
	public static ETCategoryProperty getCategoryProperty(ETCategoryProperty property,int categoryId) {
		ETCategoryProperty clone = property.getClone();
		clone.setCatId(categoryId);
		return clone;
	}
}
