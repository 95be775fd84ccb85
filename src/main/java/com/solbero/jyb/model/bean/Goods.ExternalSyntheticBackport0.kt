package com.solbero.jyb.model.bean
