{"errno":1036,"errmsg":"wrong password"}
