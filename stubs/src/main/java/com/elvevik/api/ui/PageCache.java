// Stand-in for the platform's pages: the host's page beans and the plugins' page extensions.
package com.elvevik.api.ui;

import com.elvevik.api.app.App;

import java.io.FileNotFoundException;
import java.util.stream.StreamSupport;

import org.springframework.stereotype.Service;

@Service
public class PageCache {

	public Page getPage(Class<? extends Page> type) {
		return StreamSupport.stream(App.beans(Page.class).spliterator(), false).filter(type::isInstance).findFirst().orElse(null);
	}

	public Page resolvePage(Class<? extends Page> type) throws FileNotFoundException {
		var page = getPage(type);
		if(page == null) {
			throw new FileNotFoundException(type.getName());
		}
		return page;
	}
}
