package com.rentarex.presenter

typealias AddFavoritePresenter = FavoritePresenter
