package com.rentarex.presenter

/** Adding favourites under the account screens' name. */
typealias AddFavoritePresenter = FavoritePresenter
