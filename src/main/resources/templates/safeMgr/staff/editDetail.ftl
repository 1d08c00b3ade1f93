<#include "addEdit.ftl">
