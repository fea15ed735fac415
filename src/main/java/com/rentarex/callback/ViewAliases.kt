package com.rentarex.callback

// The presenters' view contracts under the names the screens import them by (one interface each).
typealias AddSubscribeView = com.rentarex.view.SubscribeCallback
typealias AuthCallback = com.rentarex.view.ResultCallback
typealias ColumnView = com.rentarex.view.RecommendColumnView
typealias RecommendCallback = com.rentarex.view.RecommendColumnView
typealias ErrorCallback = com.rentarex.contract.ErrorCallback
typealias FavoriteView = com.rentarex.view.FavoriteView
typealias RemoveFavoritesView = com.rentarex.view.RemoveFavoritesView
typealias FilterContentView = com.rentarex.view.FilterContentView
typealias FilterGenreView = com.rentarex.view.FilterGenreView
typealias PersonView = com.rentarex.view.PersonView
typealias PlayVodCallback = com.rentarex.view.PlayVodCallback
typealias SearchByContentView = com.rentarex.view.SearchByContentView
typealias ShelveCallback = com.rentarex.view.ShelveView
typealias ShelfCallback = com.rentarex.view.ShelveView
typealias SourceCallback = com.rentarex.view.SubTitleView
typealias SubscribeView = com.rentarex.view.SubscribeView
typealias ThumbnailCallback = com.rentarex.view.ThumbnailCallback
